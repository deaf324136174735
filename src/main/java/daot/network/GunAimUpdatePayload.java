/*
 * Defines a payload holding one aiming flag, with a codec that writes it as a single boolean and
 * reads it back into a new record. method_56479 returns the static TYPE built from the
 * "gun_aim_update" path.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Payload carrying whether the player is gun-aiming.
 */
public record GunAimUpdatePayload(boolean aiming) implements net.minecraft.class_8710 {

    public static final class_8710.class_9154<GunAimUpdatePayload> TYPE =
            new class_8710.class_9154(
                    class_2960.method_60655("dannys-aot", "gun_aim_update"));

    /**
     * Unlike GunAimSyncPayload, no entity id is written, so only the flag travels: one boolean per
     * payload.
     */
    public static final class_9139<class_2540, GunAimUpdatePayload> STREAM_CODEC =
            new class_9139<>() {
                @Override
                public void encode(net.minecraft.class_2540 buf, GunAimUpdatePayload value) {
                    buf.method_52964(value.aiming());
                }

                @Override
                public GunAimUpdatePayload decode(net.minecraft.class_2540 value) {
                    return new GunAimUpdatePayload(value.readBoolean());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
