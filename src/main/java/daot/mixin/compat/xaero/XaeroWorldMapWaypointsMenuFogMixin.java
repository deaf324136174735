package daot.mixin.compat.xaero;

import daot.MapFogState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.map.element.HoveredMapElementHolder;
import xaero.map.gui.GuiMap;
import xaero.map.mods.SupportXaeroMinimap;

/**
 * Hide the Xaero WorldMap's "Waypoints" list menu while foggy.
 *
 * <p>Returning early from the {@code HEAD} of
 * {@link SupportXaeroMinimap#renderWaypointsMenu} skips the menu's rendering and
 * hover handling, and passes the incoming {@code hoveredClickable} back unchanged.
 */
@Environment(EnvType.CLIENT)
@Mixin(SupportXaeroMinimap.class)
public abstract class XaeroWorldMapWaypointsMenuFogMixin {

    /**
     * Returning the incoming holder at HEAD skips both drawing and hover detection, so hover state
     * from earlier elements is kept rather than lost.
     */
    @Inject(method = "renderWaypointsMenu", at = @At("HEAD"), cancellable = true, remap = false)
    private void daot$noWaypointListInFog(class_332 graphics, GuiMap map, double scale, int guiWidth, int guiHeight,
                                          int mouseX, int mouseY, boolean mouseDown, boolean overMenu,
                                          HoveredMapElementHolder<?, ?> hoveredClickable, class_310 mc,
                                          CallbackInfoReturnable<HoveredMapElementHolder<?, ?>> cir) {
        // Returning null instead could drop a hover set by another element this frame.
        if (MapFogState.isFogged()) cir.setReturnValue(hoveredClickable);
    }
}
