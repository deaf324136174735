/*
 * Cancels JourneyMap's WaypointBeaconHandler.onRenderWaypoints at its start while MapFogState
 * reports fog, so no beacon beams are drawn. When not fogged, the handler runs unchanged.
 */
package daot.mixin.compat.journeymap;

import daot.MapFogState;

import journeymap.client.event.handlers.WaypointBeaconHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Suppress waypoint beacon beams while foggy. */
@Environment(EnvType.CLIENT)
@Mixin(WaypointBeaconHandler.class)
public abstract class JmWaypointBeaconFogMixin {

    /**
     * The full descriptor selects the overload that takes the graphics object and a boolean, and
     * cancellable = true is required for ci.cancel().
     */
    @Inject(method = "onRenderWaypoints(Lnet/minecraft/class_332;Z)V", at = @At("HEAD"), cancellable = true)
    private void daot$noBeaconsInFog(class_332 graphics, boolean signText, CallbackInfo ci) {
        // This is checked every call, so beams return once fog clears.
        if (MapFogState.isFogged()) ci.cancel();
    }
}
