/*
 * Carries one item stack as the set_harness_gear payload in the dannys-aot namespace.
 */
package daot.network;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SetHarnessGearPayload(
        class_1799 gear
) implements class_8710 {
    public static final class_8710.class_9154<SetHarnessGearPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "set_harness_gear"));
    /**
     * The codec is composed from the item stack codec, the gear accessor and the record
     * constructor, so no hand-written read or write exists.
     */
    public static final class_9139<class_9129, SetHarnessGearPayload> STREAM_CODEC =
            class_9139.method_56434(class_1799.field_49268, SetHarnessGearPayload::gear, SetHarnessGearPayload::new);

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
