/*
 * Sends one float, the yaw of a blade jab, over the network; the codec writes it with a single
 * float write and rebuilds the record with readFloat.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Blade jab.
 *
 * <p>{@link #degrees} is the yaw, in degrees, of the jab's swing direction.
 */
public record BladeJabPayload(float degrees) implements class_8710 {

    public static final class_8710.class_9154<BladeJabPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "blade_jab"));

    /**
     * The first lambda encodes and the second decodes; each touches exactly one float, so the byte
     * layout is just those four bytes.
     */
    public static final class_9139<class_2540, BladeJabPayload> STREAM_CODEC =
            class_9139.method_56437(
                    (buf, p) -> buf.method_52941(p.degrees),
                    buf -> new BladeJabPayload(buf.readFloat())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
