/*
 * Carries the minigun's aim target as three doubles under its own channel id, with a codec that
 * writes and reads them in a fixed order.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Minigun aim target position. */
public record CartMinigunAimPayload(double x, double y, double z)
        implements class_8710 {

    public static final class_8710.class_9154<CartMinigunAimPayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("dannys-aot", "cart_minigun_aim"));

    public static final class_9139<class_2540, CartMinigunAimPayload> STREAM_CODEC =
            class_9139.method_56437(
                    (buf, p) -> {
                        buf.method_52940(p.x);
                        buf.method_52940(p.y);
                        buf.method_52940(p.z);
                    },
                    buf -> new CartMinigunAimPayload(buf.readDouble(), buf.readDouble(), buf.readDouble())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
