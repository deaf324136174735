/*
 * Returns 1.0 from the client player's method_3118 whenever AtrainSpeedClientState reports that
 * player's method_5667 id as active.
 */
package daot.mixin.client;

import daot.AtrainSpeedClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public abstract class AtrainFovSuppressMixin {

    @Inject(method = "method_3118", at = @At("HEAD"), cancellable = true)
    private void daot$suppressAtrainSpeedFov(CallbackInfoReturnable<Float> cir) {
        class_742 self = (class_742) (Object) this;
        // The HEAD injection is cancellable, so setReturnValue skips the original body; when
        // inactive nothing is set and the original computation runs unchanged.
        if (AtrainSpeedClientState.isActive(self.method_5667())) {
            cir.setReturnValue(1.0F);
        }
    }
}
