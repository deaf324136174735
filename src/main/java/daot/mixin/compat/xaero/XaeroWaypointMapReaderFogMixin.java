/*
 * Makes WaypointMapRenderReader.isHidden on the Xaero minimap return true for every waypoint while
 * MapFogState reports fog, so no markers are drawn. When not fogged, the original visibility check
 * decides.
 */
package daot.mixin.compat.xaero;

import daot.MapFogState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.waypoint.render.WaypointMapRenderContext;
import xaero.hud.minimap.waypoint.render.WaypointMapRenderReader;

/**
 * Hide waypoint map markers on the Xaero minimap while foggy.
 *
 * Hooks {@code WaypointMapRenderReader#isHidden(Waypoint, WaypointMapRenderContext)}.
 */
@Environment(EnvType.CLIENT)
@Mixin(WaypointMapRenderReader.class)
public abstract class XaeroWaypointMapReaderFogMixin {

    /**
     * The descriptor selects the overload taking a Waypoint and a WaypointMapRenderContext; remap
     * = false since it is Xaero's own method name.
     */
    @Inject(method = "isHidden(Lxaero/common/minimap/waypoints/Waypoint;Lxaero/hud/minimap/waypoint/render/WaypointMapRenderContext;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void daot$hideInFog(Waypoint waypoint, WaypointMapRenderContext context, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD cancels the method, so the waypoint and context are never
        // examined.
        if (MapFogState.isFogged()) cir.setReturnValue(true);
    }
}
