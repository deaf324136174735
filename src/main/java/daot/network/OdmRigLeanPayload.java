/*
 * Single-boolean packet telling which side to lean toward; its codec is composed from one field
 * codec, the left accessor and the canonical constructor, so adding a component means rebuilding
 * this codec rather than extending it.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OdmRigLeanPayload(boolean left) implements class_8710 {
    public static final class_8710.class_9154<OdmRigLeanPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "odm_rig_lean"));

    public static final class_9139<class_2540, OdmRigLeanPayload> STREAM_CODEC =
            class_9139.method_56434(class_9135.field_48547, OdmRigLeanPayload::left, OdmRigLeanPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
