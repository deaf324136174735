package daot.mixin;

import daot.compat.sophisticatedbackpacks.DmnkBackpack;

import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the dmnk backpack block count as a valid block for the Sophisticated Backpacks
 * block entity type, without editing the registry.
 */
@Mixin(class_2591.class)
public abstract class DmnkBackpackBlockEntityTypeMixin {

    @Inject(method = "method_20526", at = @At("HEAD"), cancellable = true)
    private void daot$acceptDmnkBackpack(class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        // The block may be absent when the backpack integration is not loaded, so null is checked
        // before comparing states.
        if (DmnkBackpack.block() != null
                && state.method_27852(DmnkBackpack.block())
                && DmnkBackpack.SB_BLOCK_ENTITY_TYPE.equals(class_7923.field_41181.method_10221((class_2591) (Object) this))) {
            // Only forces true for the matching backpack type; every other case falls through to
            // vanilla validation.
            cir.setReturnValue(true);
        }
    }
}
