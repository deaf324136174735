/*
 * Shake source for a cannon's recoil or a shell's impact: a world position plus the intensity at
 * that point, with no entity attached.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** A cannon's recoil or a shell's impact at a world position, with its shake intensity at the source. */
public record TitanImpactShakePayload(double x, double y, double z, float intensity) implements class_8710 {
    /**
     * Both sides must register this same namespaced id.
     */
    public static final class_8710.class_9154<TitanImpactShakePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "titan_impact_shake"));
    /**
     * Wire order is x, y, z as doubles, then the intensity as a float, for 28 bytes in all (3 × 8
     * + 4); the reader mirrors it.
     */
    public static final class_9139<class_2540, TitanImpactShakePayload> STREAM_CODEC = class_9139.method_56437(
            (buf, p) -> {
                buf.method_52940(p.x);
                buf.method_52940(p.y);
                buf.method_52940(p.z);
                buf.method_52941(p.intensity);
            },
            buf -> new TitanImpactShakePayload(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat()));

    /**
     * Lets the networking layer find the handler registered for TYPE.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
