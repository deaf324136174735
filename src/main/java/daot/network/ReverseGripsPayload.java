/*
 * Carries a player UUID and a reversed flag as a network payload identified by
 * dannys-aot:reverse_grips, encoded and decoded through the stream codec built from write and
 * read.
 */
package daot.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ReverseGripsPayload(UUID player, boolean reversed) implements class_8710 {
    public static final class_8710.class_9154<ReverseGripsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "reverse_grips"));
    public static final class_9139<class_2540, ReverseGripsPayload> STREAM_CODEC = class_9139.method_56437(ReverseGripsPayload::write, ReverseGripsPayload::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    private static ReverseGripsPayload read(class_2540 buf) {
        // Reads the UUID before the boolean, matching the order write uses; changing the order on
        // only one side would misalign the fields.
        return new ReverseGripsPayload(buf.method_10790(), buf.readBoolean());
    }

    private static void write(class_2540 buf, ReverseGripsPayload payload) {
        buf.method_10797(payload.player);
        buf.method_52964(payload.reversed);
    }
}
