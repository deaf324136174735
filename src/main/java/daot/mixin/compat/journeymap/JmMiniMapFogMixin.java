package daot.mixin.compat.journeymap;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import daot.MapFogState;

import journeymap.client.render.map.MapRenderer;
import journeymap.client.ui.minimap.MiniMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Tone the JourneyMap HUD minimap down while foggy.
 *
 * <p>Hooks {@link MiniMap#drawMap}: the terrain draw ({@code MapRenderer#render}) and
 * the overlay draw ({@code MiniMap#drawOverlays}) are skipped while foggy via
 * {@link WrapWithCondition}, and the backdrop rectangle is drawn in an opaque flat
 * fog colour instead.
 */
@Environment(EnvType.CLIENT)
@Mixin(MiniMap.class)
public abstract class JmMiniMapFogMixin {

    /** Skip only the terrain draw inside {@code drawMap} while foggy. */
    @WrapWithCondition(
            method = "drawMap(Lnet/minecraft/class_332;Z)V",
            at = @At(value = "INVOKE", target = "Ljourneymap/client/render/map/MapRenderer;render(Lnet/minecraft/class_332;Lnet/minecraft/class_4597$class_4598;DDFZ)V")
    )
    private boolean daot$skipTerrainInFog(MapRenderer renderer, class_332 g, class_4597.class_4598 buffers,
                                          double x, double z, float scale, boolean rotate) {
        // Returning false skips only this render call; the rest of drawMap, including the backdrop
        // rectangle, still runs.
        return !MapFogState.isFogged();
    }

    /** Skip the overlay draws while foggy. */
    @WrapWithCondition(
            method = "drawMap(Lnet/minecraft/class_332;Z)V",
            at = @At(value = "INVOKE", target = "Ljourneymap/client/ui/minimap/MiniMap;drawOverlays(Lnet/minecraft/class_332;Lnet/minecraft/class_4597;D)V")
    )
    private boolean daot$skipOverlaysInFog(MiniMap self, class_332 g, class_4597 buffers, double mapZ) {
        // Overlays are skipped separately because they are drawn by their own call, not by the
        // terrain render.
        return !MapFogState.isFogged();
    }

    /** Backdrop color (arg 6): flat fog color while foggy. */
    @ModifyArg(
            method = "drawMap(Lnet/minecraft/class_332;Z)V",
            at = @At(value = "INVOKE", target = "Ljourneymap/client/render/draw/DrawUtil;drawRectangle(Lnet/minecraft/class_332;Lnet/minecraft/class_4588;DDDDIF)V"),
            index = 6
    )
    private int daot$fogBackgroundColor(int color) {
        // A 24-bit RGB value; the alpha is passed separately as arg 7, so no alpha byte is set
        // here.
        return MapFogState.isFogged() ? 0xB8BEC4 : color;
    }

    /** Backdrop alpha (arg 7): opaque while foggy. */
    @ModifyArg(
            method = "drawMap(Lnet/minecraft/class_332;Z)V",
            at = @At(value = "INVOKE", target = "Ljourneymap/client/render/draw/DrawUtil;drawRectangle(Lnet/minecraft/class_332;Lnet/minecraft/class_4588;DDDDIF)V"),
            index = 7
    )
    private float daot$fogBackgroundAlpha(float alpha) {
        // Forced to 1 so the fog backdrop fully covers whatever lies behind the minimap while the
        // terrain is skipped.
        return MapFogState.isFogged() ? 1f : alpha;
    }
}
