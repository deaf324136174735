package daot.mixin;

import net.minecraft.class_1540;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Sets the block a falling block entity carries, which has no public setter. */
@Mixin(class_1540.class)
public interface FallingBlockEntityAccessor {
    /**
     * If this field name is not found at runtime, the accessor fails when the mixin is applied.
     */
    @Accessor("field_7188")
    void setBlockState(class_2680 state);
}
