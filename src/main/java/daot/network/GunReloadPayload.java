/*
 * Defines a reload payload holding one off-hand flag. Its codec writes the flag as a boolean and
 * decodes it into a new record, and method_56479 returns the TYPE built from the "gun_reload"
 * path.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Payload sent to reload a gun. Carries whether the off-hand gun is reloaded.
 */
public record GunReloadPayload(boolean offHand) implements net.minecraft.class_8710 {

    public static final class_8710.class_9154<GunReloadPayload> TYPE =
            new class_8710.class_9154(class_2960.method_60655("dannys-aot", "gun_reload"));

    public static final class_9139<class_2540, GunReloadPayload> STREAM_CODEC =
            new class_9139<>() {
                @Override
                public void encode(net.minecraft.class_2540 buf, GunReloadPayload value) {
                    buf.method_52964(value.offHand());
                }

                @Override
                public GunReloadPayload decode(net.minecraft.class_2540 value) {
                    // Reads exactly one boolean, matching the single write in encode. Adding a
                    // field needs a matching write and read at the same position in both methods.
                    return new GunReloadPayload(value.readBoolean());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
