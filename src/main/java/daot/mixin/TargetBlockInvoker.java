package daot.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1936;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4850;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Invokes the target block's private {@code trigger}, which sets its redstone output for a hit. */
@Mixin(class_4850.class)
public interface TargetBlockInvoker {
    @Invoker("method_24858")
    static int dannysaot_updateRedstoneOutput(class_1936 world, class_2680 state, class_3965 hit, class_1297 entity) {
        // Mixin replaces this body with the call to the target's method; it throws only if the
        // invoker was never applied.
        throw new AssertionError();
    }
}
