/*
 * Carries one int that picks which cart attachment to place, under its own channel id, and
 * round-trips it through a two-lambda codec.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Placement of a cart attachment; abilityNumber selects which attachment.
 */
public record CartAttachmentPlacePayload(int abilityNumber) implements class_8710 {

    public static final class_8710.class_9154<CartAttachmentPlacePayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("dannys-aot", "cart_attachment_place"));

    /**
     * abilityNumber is written with method_10804 and read back with method_10816, the same pairing
     * used for the other int fields in these payloads; neither side checks the range, so any int
     * value passes through unchanged.
     */
    public static final class_9139<class_2540, CartAttachmentPlacePayload> STREAM_CODEC =
            class_9139.method_56437(
                    (buf, p) -> buf.method_10804(p.abilityNumber),
                    buf -> new CartAttachmentPlacePayload(buf.method_10816()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
