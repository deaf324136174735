package daot.mixin;

import net.minecraft.class_2165;
import net.minecraft.class_2168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the underlying command source of a command source stack.
 */
@Mixin(class_2168.class)
public interface CommandSourceStackAccessor {

    /**
     * Reads the private source field, which has no public getter.
     */
    @Accessor("field_9819")
    class_2165 daot$getSource();
}
