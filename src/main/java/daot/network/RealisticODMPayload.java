/*
 * Carries a single enabled flag as a network payload identified by dannys-aot:realistic_odm; the
 * stream codec pairs the private write and read methods, which must agree on layout.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RealisticODMPayload(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<RealisticODMPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "realistic_odm"));
    public static final class_9139<class_2540, RealisticODMPayload> STREAM_CODEC = class_9139.method_56437(RealisticODMPayload::write, RealisticODMPayload::read);

    private static RealisticODMPayload read(class_2540 buf) {
        return new RealisticODMPayload(buf.readBoolean());
    }

    private static void write(class_2540 buf, RealisticODMPayload payload) {
        // The flag is the only field, so the encoded payload is just this one boolean, which read
        // consumes first.
        buf.method_52964(payload.enabled);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
