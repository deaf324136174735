/*
 * Cuts into the player's per-pose size lookup at its head: while TorpedoHitbox.isSmall holds, the
 * lookup returns TorpedoHitbox.SMALL and the vanilla pose-based body is skipped.
 */
package daot.mixin;

import daot.TorpedoHitbox;

import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A torpedoing player's box is the small torpedo box, whatever the pose. */
@Mixin(class_1657.class)
public abstract class PlayerTorpedoDimensionsMixin {

    @Inject(method = "method_55694", at = @At("HEAD"), cancellable = true)
    private void daot$torpedoDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        // Otherwise the callback is left untouched and the vanilla size for the pose is returned.
        if (TorpedoHitbox.isSmall((class_1657) (Object) this)) {
            cir.setReturnValue(TorpedoHitbox.SMALL);
        }
    }
}
