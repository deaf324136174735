/*
 * Record for a permit flag and an integer tier, sent with a codec built from its private write and
 * read helpers; read must take the fields in the order write puts them, the boolean first and then
 * the tier.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OdmPermitPayload(boolean enabled, int tier) implements class_8710 {

    public static final class_8710.class_9154<OdmPermitPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "odm_permit"));

    /**
     * method_56437 is given the writer first and the reader second, the reverse of the order in
     * which the helpers appear below.
     */
    public static final class_9139<class_2540, OdmPermitPayload> STREAM_CODEC =
            class_9139.method_56437(OdmPermitPayload::write, OdmPermitPayload::read);

    private static OdmPermitPayload read(class_2540 buf) {
        return new OdmPermitPayload(buf.readBoolean(), buf.method_10816());
    }

    private static void write(class_2540 buf, OdmPermitPayload payload) {
        buf.method_52964(payload.enabled);
        buf.method_10804(payload.tier);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
