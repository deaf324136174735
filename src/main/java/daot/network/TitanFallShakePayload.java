/*
 * Carries a world position and a shake intensity as the titan_fall_shake payload in the dannys-aot
 * namespace, serialized by the private write and read methods that back the stream codec.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record TitanFallShakePayload(
        double x,
        double y,
        double z,
        float intensity
) implements class_8710 {
    public static final class_8710.class_9154<TitanFallShakePayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "titan_fall_shake"));
    public static final class_9139<class_2540, TitanFallShakePayload> STREAM_CODEC =
            class_9139.method_56437(TitanFallShakePayload::write, TitanFallShakePayload::read);

    private static TitanFallShakePayload read(class_2540 buf) {
        // Values are read as x, y, z then intensity, the same order write emits them; the three
        // coordinates are doubles and intensity is a float.
        return new TitanFallShakePayload(
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readFloat()
        );
    }

    private static void write(class_2540 buf, TitanFallShakePayload payload) {
        buf.method_52940(payload.x);
        buf.method_52940(payload.y);
        buf.method_52940(payload.z);
        buf.method_52941(payload.intensity);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
