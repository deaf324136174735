/*
 * Exposes field_2898, the slot held inside the creative screen's class_484 slot wrapper, so a
 * HarnessGearSlot can be recognized when wrapped.
 */
package daot.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net/minecraft/class_481$class_484")
public interface CreativeSlotWrapperAccessor {

    @Accessor("field_2898")
    class_1735 daot$getTarget();
}
