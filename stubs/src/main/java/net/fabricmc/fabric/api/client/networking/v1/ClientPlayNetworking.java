// Stand-in for Fabric API's ClientPlayNetworking: payloads go through their codec to the server receiver of the connected player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.networking.StandInNetwork;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(class_8710 payload) {
        if (StandInNetwork.connected == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        // Encoded and decoded, then handed straight to the server receiver on this thread.
        ServerPlayNetworking.receive(StandInNetwork.connected, StandInNetwork.roundTrip(StandInNetwork.C2S, payload));
    }

    /** Called by the stand-in server's send: hands a decoded payload to the client's receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            class_310 client = class_310.method_1551();
            // Runs at once on the caller's thread; Fabric runs these handlers on the client
            // thread.
            handler.receive(payload, new Context() {
                public class_310 client() { return client; }
                public class_746 player() { return client.field_1724; }
            });
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();
    }
}
