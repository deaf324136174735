/*
 * Overwrites the Xaero FBO minimap with a solid fog colour after renderChunks while MapFogState
 * reports fog. It binds the rotation framebuffer and clears it. Then it restores the clear colour,
 * the default framebuffer binding and the viewport, so later rendering is unaffected.
 */
package daot.mixin.compat.xaero;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import daot.MapFogState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.common.graphics.ImprovedFramebuffer;
import xaero.common.minimap.render.MinimapFBORenderer;

/**
 * Overwrite the Xaero FBO minimap with a solid fog color while foggy.
 *
 * Hooks the end of {@link MinimapFBORenderer#renderChunks} to clear the
 * rotationFramebuffer to the fog color.
 */
@Environment(EnvType.CLIENT)
@Mixin(MinimapFBORenderer.class)
public abstract class XaeroMinimapFboFogMixin {

    /**
     * Shadowed so the hook can reach the renderer's private framebuffers; remap = false because
     * these are Xaero's own names.
     */
    @Shadow(remap = false) private ImprovedFramebuffer scalingFramebuffer;
    @Shadow(remap = false) private ImprovedFramebuffer rotationFramebuffer;

    /**
     * TAIL runs after renderChunks has drawn, so the clear replaces that output.
     */
    @Inject(method = "renderChunks", at = @At("TAIL"), remap = false)
    private void daot$fogMinimap(CallbackInfo ci) {
        // Both framebuffers are used below, so the hook does nothing until both exist.
        if (!MapFogState.isFogged() || rotationFramebuffer == null || scalingFramebuffer == null) return;

        class_310 mc = class_310.method_1551();
        int fog = 0xFFB8BEC4;

        rotationFramebuffer.bindAsMainTarget(false);
        // Each channel is shifted out and scaled to 0..1; for example, the red byte 0xB8 = 184
        // becomes 184/255 ≈ 0.72.
        RenderSystem.clearColor(((fog >> 16) & 0xFF) / 255f, ((fog >> 8) & 0xFF) / 255f, (fog & 0xFF) / 255f, 1f);
        // 16384 = GL_COLOR_BUFFER_BIT
        RenderSystem.clear(16384, class_310.field_1703);
        // The clear colour is global state, so it is reset to transparent black to keep later
        // clears elsewhere from taking the fog colour.
        RenderSystem.clearColor(0f, 0f, 0f, 0f);
        scalingFramebuffer.bindDefaultFramebuffer(mc);
        // Restores a viewport sized from mc.method_22683() after the minimap target was bound.
        GlStateManager._viewport(0, 0, mc.method_22683().method_4489(), mc.method_22683().method_4506());
        rotationFramebuffer.method_35610();
    }
}
