/*
 * Defines a payload pairing an entity id with an aiming flag, plus a hand-written codec over
 * class_2540. Encoding writes the id and then the flag, and decoding reads them back in that same
 * order to rebuild the record.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Payload carrying a player's entity id and whether that player is gun-aiming.
 */
public record GunAimSyncPayload(int playerId, boolean aiming) implements net.minecraft.class_8710 {

    public static final class_8710.class_9154<GunAimSyncPayload> TYPE =
            new class_8710.class_9154(
                    class_2960.method_60655("dannys-aot", "gun_aim_sync"));

    public static final class_9139<class_2540, GunAimSyncPayload> STREAM_CODEC =
            new class_9139<>() {
                @Override
                public void encode(net.minecraft.class_2540 buf, GunAimSyncPayload value) {
                    buf.method_10804(value.playerId());
                    buf.method_52964(value.aiming());
                }

                @Override
                public GunAimSyncPayload decode(net.minecraft.class_2540 value) {
                    // Java evaluates constructor arguments left to right, so the id is read before
                    // the flag, which matches the write order in encode.
                    return new GunAimSyncPayload(value.method_10816(), value.readBoolean());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
