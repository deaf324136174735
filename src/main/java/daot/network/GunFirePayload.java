/*
 * Defines a fire payload with two look angles and an off-hand flag. Its codec writes xRot, yRot
 * and the flag in that order and reads them back the same way to rebuild the record.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Payload sent when a gun is fired. Carries the look angles and whether the
 * off-hand gun fired.
 */
public record GunFirePayload(float xRot, float yRot, boolean offHand) implements net.minecraft.class_8710 {

    public static final class_8710.class_9154<GunFirePayload> TYPE =
            new class_8710.class_9154(
                    class_2960.method_60655("dannys-aot", "gun_fire"));

    public static final class_9139<class_2540, GunFirePayload> STREAM_CODEC =
            new class_9139<>() {
                @Override
                public void encode(net.minecraft.class_2540 buf, GunFirePayload value) {
                    buf.method_52941(value.xRot());
                    buf.method_52941(value.yRot());
                    buf.method_52964(value.offHand());
                }

                @Override
                public GunFirePayload decode(net.minecraft.class_2540 value) {
                    // Arguments are evaluated left to right, so the first float read becomes xRot
                    // and the second becomes yRot. Swapping the writes in encode without changing
                    // this would swap the angles.
                    return new GunFirePayload(value.readFloat(), value.readFloat(), value.readBoolean());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
