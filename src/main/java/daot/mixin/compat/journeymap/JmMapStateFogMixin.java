package daot.mixin.compat.journeymap;

import daot.MapFogState;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.model.map.MapState;
import journeymap.client.render.draw.DrawEntityStep;
import journeymap.client.render.draw.DrawStep;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Suppress the radar and waypoints at the source while foggy:
 *
 * <ul>
 *   <li><b>Waypoints</b> — {@code MapState#getDrawWaypointSteps} returns a new empty
 *       list while foggy.</li>
 *   <li><b>Radar</b> — {@code MapState#getDrawSteps} returns a copy of the entity
 *       step list ({@code drawStepList}) with the {@code DrawEntityStep}s stripped
 *       while foggy. Only entity steps are removed, so other draw steps are kept.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
@Mixin(value = MapState.class, remap = false)
public abstract class JmMapStateFogMixin {

    @Shadow
    private List<DrawStep> drawStepList;

    /**
     * A fresh list is returned on each call, so a caller that changes it cannot affect
     * JourneyMap's stored waypoint steps.
     */
    @Inject(method = "getDrawWaypointSteps", at = @At("HEAD"), cancellable = true)
    private void daot$noWaypointsInFog(CallbackInfoReturnable<List<?>> cir) {
        if (MapFogState.isFogged()) cir.setReturnValue(new ArrayList<>());
    }

    /**
     * The filtered copy is built per call while foggy; drawStepList itself is never changed, so
     * the radar returns as soon as the fog clears.
     */
    @Inject(method = "getDrawSteps", at = @At("HEAD"), cancellable = true)
    private void daot$noRadarInFog(CallbackInfoReturnable<List<?>> cir) {
        if (!MapFogState.isFogged()) return;
        // Presized to the full list, the most it can hold when no entity steps are present.
        List<DrawStep> kept = new ArrayList<>(drawStepList.size());
        for (DrawStep step : drawStepList) {
            // The cast to Object lets the instanceof check compile even if the compiler sees
            // DrawStep and DrawEntityStep as unrelated types.
            if (!((Object) step instanceof DrawEntityStep)) kept.add(step);
        }
        cir.setReturnValue(kept);
    }
}
