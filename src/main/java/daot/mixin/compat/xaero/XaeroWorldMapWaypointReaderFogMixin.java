/*
 * Makes the world map's WaypointReader.isHidden return true for every waypoint while MapFogState
 * reports fog. When not fogged, the original logic runs.
 */
package daot.mixin.compat.xaero;

import daot.MapFogState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.map.mods.gui.Waypoint;
import xaero.map.mods.gui.WaypointReader;
import xaero.map.mods.gui.WaypointRenderContext;

/** Hide waypoint map markers while foggy for the Xaero world map ({@code WaypointReader}). */
@Environment(EnvType.CLIENT)
@Mixin(WaypointReader.class)
public abstract class XaeroWorldMapWaypointReaderFogMixin {

    /**
     * This targets the xaero.map.mods.gui types, so it is a hook separate from the minimap
     * reader's, even though the logic is the same.
     */
    @Inject(method = "isHidden(Lxaero/map/mods/gui/Waypoint;Lxaero/map/mods/gui/WaypointRenderContext;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void daot$hideInFog(Waypoint waypoint, WaypointRenderContext context, CallbackInfoReturnable<Boolean> cir) {
        // Returning true at HEAD skips the original check.
        if (MapFogState.isFogged()) cir.setReturnValue(true);
    }
}
