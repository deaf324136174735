package daot.mixin;

import net.minecraft.class_1703;
import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invokes the protected {@code addSlot} method of container menus.
 */
@Mixin(class_1703.class)
public interface AbstractContainerMenuInvoker {

    @Invoker("method_7621")
    class_1735 daot$addSlot(class_1735 slot);
}
