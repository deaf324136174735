// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's connection as one server player; payloads go through Fabric's networking, and each client tick it does the game's entity tracking, inventory updates and move packets.
package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_634 {
    /** The game's default tracking range, five chunks, measured across the ground. */
    private static final double RANGE = 80;
    final class_3222 player;
    /** The client instance of each server entity tracked, the player's being the local player. */
    private Map<class_1297, class_1297> tracked = new HashMap<>();
    /** The stacks, selected slot and creative flag last given to the local player: the game sends only changes. */
    private final class_1799[] sentStacks = new class_1799[41];
    private int sentSlot;
    private boolean sentCreative;
    /** The local player's position, rotation and ground flag last sent; at the join, its server player's. */
    private double[] sentMove;

    public class_634(class_3222 player) {
        this.player = player;
        Arrays.fill(sentStacks, class_1799.field_8037);
        this.sentMove = standInMoveOf(player);
    }

    /**
     * Each server entity near the player gets a client instance made by its type (another player's by its profile)
     * in the client world with the server's id and UUID; it takes the server's position, rotation, health, tracked
     * data and riders, and is removed when the server's goes. Client entities put into the client world otherwise
     * are not touched.
     */
    void standInTrack(class_310 client) {
        Map<class_1297, class_1297> now = new HashMap<>();
        now.put(player, client.field_1724);
        for (class_1297 server : List.copyOf(player.method_37908().entities)) {
            double dx = server.method_23317() - player.method_23317(), dz = server.method_23321() - player.method_23321();
            // One horizontal range for every entity, unlike Minecraft, where each entity type has
            // its own tracking range.
            if (server == player || dx * dx + dz * dz > RANGE * RANGE) {
                continue;
            }
            class_1297 instance = tracked.get(server);
            if (instance == null) {
                instance = server instanceof class_1657 other ? new class_745(client.field_1687, other.method_7334())
                        : server.method_5864().method_5883(client.field_1687);
                if (instance == null) {
                    continue;
                }
                instance.method_5838(server.method_5628());
                instance.uuid = server.method_5667();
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
                instance.method_31745(class_1297.class_5529.field_26999);
            }
        });
        tracked = now;
        standInUpdateInventory(client.field_1724);
    }

    /** The local player takes the server player's changed stacks, selected slot and creative flag. */
    private void standInUpdateInventory(class_746 local) {
        class_1661 from = player.method_31548();
        for (int i = 0; i < sentStacks.length; i++) {
            if (!class_1799.method_7973(from.method_5438(i), sentStacks[i])) {
                sentStacks[i] = from.method_5438(i).method_7972();
                local.method_31548().method_5447(i, sentStacks[i].method_7972());
            }
        }
        if (from.field_7545 != sentSlot) {
            local.method_31548().field_7545 = sentSlot = from.field_7545;
        }
        if (player.method_31549().field_7477 != sentCreative) {
            local.method_31549().field_7477 = sentCreative = player.method_31549().field_7477;
        }
    }

    /**
     * The game's move packet: when the local player moved, turned or left or reached the ground since last sent, its
     * server player takes its position (not while riding), rotation and ground flag.
     */
    void standInSendMovement(class_746 local) {
        double[] now = standInMoveOf(local);
        // Any change counts here; Minecraft sends position only after a move over 2.0E-4 blocks or
        // every 20 ticks.
        if (!Arrays.equals(now, sentMove)) {
            if (!local.method_5765()) {
                player.method_5814(now[0], now[1], now[2]);
            }
            player.method_36456(local.method_36454());
            player.method_36457(local.method_36455());
            player.method_24830(local.method_24828());
        }
        sentMove = now;
    }

    private static double[] standInMoveOf(class_1657 player) {
        return new double[] {player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455(), player.method_24828() ? 1 : 0};
    }
}
