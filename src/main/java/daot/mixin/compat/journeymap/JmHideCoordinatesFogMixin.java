/*
 * Forces JourneyMap's InternalStateHandler.isHideCoordinates to answer true while MapFogState
 * reports fog, so the coordinate readout is hidden. When not fogged, the original method decides.
 */
package daot.mixin.compat.journeymap;

import daot.MapFogState;

import journeymap.client.InternalStateHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hide JourneyMap's coordinate readout while foggy.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = InternalStateHandler.class, remap = false)
public abstract class JmHideCoordinatesFogMixin {

    /**
     * The injection runs at HEAD with cancellable = true, which lets setReturnValue skip the
     * original body entirely.
     */
    @Inject(method = "isHideCoordinates", at = @At("HEAD"), cancellable = true)
    private void daot$hideCoordsInFog(CallbackInfoReturnable<Boolean> cir) {
        // The fog state is read on every call, so coordinates reappear as soon as the fog clears.
        if (MapFogState.isFogged()) cir.setReturnValue(true);
    }
}
