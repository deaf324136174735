/*
 * Refuses a gun in the offhand slot. For a slot over the player inventory class at index 40, the
 * placement check returns false when GunItem.blockedFromOffhand flags the stack. Every other slot
 * keeps its normal answer.
 */
package daot.mixin;

import daot.gun.GunItem;

import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks placing a gun into the offhand slot.
 */
@Mixin(class_1735.class)
public abstract class GunOffhandSlotMixin {

    @Inject(method = "method_7680", at = @At("HEAD"), cancellable = true)
    private void dannysaot_noGunInOffhand(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        class_1735 self = (class_1735) (Object) this;
        // Index 40 is only treated as the offhand when the slot's container is class_1661, so
        // slots of any other container are left alone.
        if (!(self.field_7871 instanceof class_1661)) return;
        if (self.method_34266() != 40) return;
        if (GunItem.blockedFromOffhand(stack)) {
            cir.setReturnValue(false);
        }
    }
}
