package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Server to client: play the named effect (e.g. "blood") at a world position, at the given
 * intensity.
 */
public record EffectPayload(
        String effect,
        double x,
        double y,
        double z,
        float intensity
) implements class_8710 {
    /**
     * Client and server must register this payload under the same id.
     */
    public static final class_8710.class_9154<EffectPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "effect"));
    public static final class_9139<class_2540, EffectPayload> STREAM_CODEC =
            class_9139.method_56437(EffectPayload::write, EffectPayload::read);

    /** Reads in the order write writes: the name, x, y, z, then the intensity. */
    private static EffectPayload read(class_2540 buf) {
        return new EffectPayload(buf.method_19772(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat());
    }

    /**
     * Field order must match read exactly: the name, three doubles, then a float. Changing one
     * side without the other misreads every field after the change.
     */
    private static void write(class_2540 buf, EffectPayload payload) {
        buf.method_10814(payload.effect);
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
