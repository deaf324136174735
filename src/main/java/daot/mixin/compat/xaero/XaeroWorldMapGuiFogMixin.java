package daot.mixin.compat.xaero;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.systems.RenderSystem;

import daot.MapFogState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.lib.client.config.ClientConfigManager;
import xaero.lib.common.config.option.ConfigOption;
import xaero.map.common.config.option.WorldMapProfiledConfigOptions;
import xaero.map.gui.GuiMap;

/**
 * Hide the Xaero World Map GUI while foggy.
 *
 * Hooks the fullscreen GUI ({@link GuiMap}):
 * <ul>
 *   <li>a {@code @WrapOperation} on {@code ClientConfigManager#getEffective} hides the
 *       coordinate box;</li>
 *   <li>a {@code HEAD} on {@code GuiMap#drawDotOnMap} skips the trail footprints;</li>
 *   <li>an injection right after the {@code MapElementRenderHandler#render} call in
 *       {@code method_25394} clears the depth buffer, resets the matrix stack and
 *       blanks the screen with the fog color and a message.</li>
 * </ul>
 *
 * Fullscreen waypoints are hidden separately by {@link XaeroWorldMapWaypointReaderFogMixin}.
 */
@Environment(EnvType.CLIENT)
@Mixin(GuiMap.class)
public abstract class XaeroWorldMapGuiFogMixin {

    /** Reset the matrix stack, then blank the screen with the fog message. */
    @Inject(method = {"method_25394", "method_25394"}, remap = false, at = @At(value = "INVOKE", shift = At.Shift.AFTER, remap = true, target = "Lxaero/map/element/MapElementRenderHandler;render(Lxaero/map/gui/GuiMap;Lnet/minecraft/class_332;Lnet/minecraft/class_4597$class_4598;Lxaero/map/graphics/renderer/multitexture/MultiTextureRenderTypeRendererProvider;DDIIDDDDDFZLxaero/map/element/HoveredMapElementHolder;Lnet/minecraft/class_310;F)Lxaero/map/element/HoveredMapElementHolder;"))
    private void daot$fogWorldMap(class_332 graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Runs after map elements are drawn, so the fog quad covers the map and its elements.
        if (!MapFogState.isFogged()) return;

        // Flush the pending GUI draws.
        graphics.method_51452();
        // Clear the depth buffer (256 = GL_DEPTH_BUFFER_BIT) so the fog quad and message aren't depth-rejected.
        RenderSystem.clear(256, class_310.field_1703);
        // Pushed so the identity reset below can be undone by the pop at the end, leaving the
        // caller's matrix stack as it was.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_34426(); // matrix stack → identity (screen mapping)

        // GUI-scaled width and height, so the fill covers the whole screen.
        int w = graphics.method_51421(), h = graphics.method_51443();
        // 0xFF alpha makes the fog fill fully opaque; its RGB matches the minimap fog colour.
        graphics.method_25294(0, 0, w, h, 0xFFB8BEC4);

        class_2561 text = class_2561.method_43470("The fog is too thick to view the map.");
        // Centred at half the width and height, e.g. at 240, 135 on a 480 by 270 GUI.
        graphics.method_27534(class_310.method_1551().field_1772, text, w / 2, h / 2, 0xFF505860);

        // Flushed again so the fog and the message are drawn while the identity matrix still
        // applies.
        graphics.method_51452();
        graphics.method_51448().method_22909();
    }

    /**
     * Every getEffective call in the method is wrapped; other options pass through.
     */
    private static final String GET_EFFECTIVE = "Lxaero/lib/client/config/ClientConfigManager;getEffective(Lxaero/lib/common/config/option/ConfigOption;)Ljava/lang/Object;";

    /** Hide the coordinate box by forcing the "coordinates" option to false while foggy. */
    @WrapOperation(
            method = {"method_25394","method_25394"},
            remap = false,
            at = @At(value = "INVOKE", target = GET_EFFECTIVE)
    )
    private Object daot$noCoordinatesInFog(ClientConfigManager config, ConfigOption<?> option, Operation<Object> original) {
        // The option is compared by identity, so only that exact COORDINATES instance is forced
        // off.
        if (MapFogState.isFogged() && option == WorldMapProfiledConfigOptions.COORDINATES) return Boolean.FALSE;
        return original.call(config, option);
    }

    /** Hide the trail-history footprints. */
    @Inject(method = "drawDotOnMap", at = @At("HEAD"), cancellable = true, remap = false)
    private void daot$noFootprintsInFog(CallbackInfo ci) {
        // Cancelling at HEAD skips each footprint dot individually.
        if (MapFogState.isFogged()) ci.cancel();
    }
}
