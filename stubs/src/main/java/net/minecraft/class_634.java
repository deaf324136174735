// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's connection as one server player; payloads go through Fabric's networking, and each client tick it does the game's entity tracking.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_634 {
    /** The game's default tracking range, five chunks, measured across the ground. */
    private static final double RANGE = 80;
    private final class_3222 player;
    /** The client instance of each server entity tracked, the player's being the local player. */
    private Map<class_1297, class_1297> tracked = new HashMap<>();

    public class_634(class_3222 player) {
        this.player = player;
    }

    /**
     * Each server entity near the player gets a client instance made by its type in the client world with the
     * server's id; it takes the server's position, rotation, health, tracked data and riders, and is removed when
     * the server's goes. Client entities put into the client world otherwise are not touched.
     */
    void standInTrack(class_310 client) {
        Map<class_1297, class_1297> now = new HashMap<>();
        now.put(player, client.field_1724);
        for (class_1297 server : List.copyOf(player.method_37908().entities)) {
            double dx = server.method_23317() - player.method_23317(), dz = server.method_23321() - player.method_23321();
            if (server == player || dx * dx + dz * dz > RANGE * RANGE) {
                continue;
            }
            class_1297 instance = tracked.get(server);
            if (instance == null) {
                instance = server.method_5864().method_5883(client.field_1687);
                if (instance == null) {
                    continue;
                }
                instance.method_5838(server.method_5628());
                instance.method_5808(server.method_23317(), server.method_23318(), server.method_23321(), server.method_36454(), server.method_36455());
                client.field_1687.method_8649(instance);
            } else {
                instance.method_5759(server.method_23317(), server.method_23318(), server.method_23321(), server.method_36454(), server.method_36455(), 3);
            }
            now.put(server, instance);
        }
        now.forEach((server, instance) -> {
            if (server instanceof class_1309 living) {
                ((class_1309) instance).method_6033(living.method_6032());
            }
            instance.field_6011.standInTakeFrom(server.field_6011);
            List<class_1297> riders = server.method_5685().stream().map(now::get).toList();
            if (!riders.contains(null) && !riders.equals(instance.method_5685())) {
                instance.method_5772();
                riders.forEach(rider -> rider.method_5873(instance, true));
            }
        });
        tracked.forEach((server, instance) -> {
            if (!now.containsKey(server)) {
                instance.method_5650(class_1297.class_5529.field_26999);
            }
        });
        tracked = now;
    }
}
