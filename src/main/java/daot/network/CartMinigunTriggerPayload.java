/*
 * Sends whether the minigun trigger is held, as one boolean under its own channel id.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Minigun trigger state. */
public record CartMinigunTriggerPayload(boolean held)
        implements class_8710 {

    public static final class_8710.class_9154<CartMinigunTriggerPayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("dannys-aot", "cart_minigun_trigger"));

    /**
     * Writes the flag with method_52964 and reads it with readBoolean. Each message carries the
     * current state rather than a toggle, so an update that is lost is corrected by the next one.
     */
    public static final class_9139<class_2540, CartMinigunTriggerPayload> STREAM_CODEC =
            class_9139.method_56437(
                    (buf, p) -> buf.method_52964(p.held),
                    buf -> new CartMinigunTriggerPayload(buf.readBoolean())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
