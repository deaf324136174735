package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Syncs the recoil of a grapple launcher shot fired by a player.
 *
 * <p>{@link #handMask} is a bitmask of the hands kicked back by the recoil.
 */
public record APGRecoilSyncPayload(int playerId, int handMask)
        implements class_8710 {

    /**
     * The id string is the channel name; sender and receiver must register the same one.
     */
    public static final class_8710.class_9154<APGRecoilSyncPayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("dannys-aot", "apg_recoil_sync"));

    public static final class_9139<class_2540, APGRecoilSyncPayload> STREAM_CODEC =
            new class_9139<>() {
                @Override
                public APGRecoilSyncPayload decode(class_2540 buf) {
                    // Fields are read in the same order encode writes them: playerId first, then
                    // handMask; swapping either side shifts both values.
                    return new APGRecoilSyncPayload(buf.method_10816(), buf.method_10816());
                }

                @Override
                public void encode(class_2540 buf, APGRecoilSyncPayload payload) {
                    // Both ints go out as varints, so decode must read them as varints too, not as
                    // fixed four-byte ints.
                    buf.method_10804(payload.playerId);
                    buf.method_10804(payload.handMask);
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
