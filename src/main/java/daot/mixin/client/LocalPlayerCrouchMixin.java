package daot.mixin.client;

import daot.DannysAot;
import daot.OdmHarness;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports the local player as not crouching while airborne with ODM gear equipped,
 * so the character stands fully up.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class LocalPlayerCrouchMixin {

    /**
     * The result is only ever changed from true to false. A player who is not crouching is never
     * made to crouch.
     */
    @Inject(method = "method_18276", at = @At("RETURN"), cancellable = true)
    private void preventAirborneCrouch(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue()) return;
        class_746 self = (class_746)(Object) this;
        // The player keeps crouching while on the ground. The override needs both conditions: the
        // player is airborne and the harness gear counts as ODM gear.
        if (!self.method_24828()
                && DannysAot.isODMGear(OdmHarness.getGear(self).method_7909())) {
            cir.setReturnValue(false);
        }
    }
}
