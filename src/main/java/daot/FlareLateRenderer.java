package daot;

import com.mojang.blaze3d.systems.RenderSystem;

import daot.mixin.client.ParticleEngineAccessor;

import java.util.Queue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1059;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_703;
import net.minecraft.class_757;
import net.minecraft.class_765;
import net.minecraft.class_9801;

/**
 * Draws the flare particle sheet in a late world-render pass, depth-tested
 * against a depth buffer that has Distant Horizons' depth merged into it.
 */
@Environment(EnvType.CLIENT)
public final class FlareLateRenderer {

    /**
     * Fraction of Minecraft's far plane distance within which flare centres
     * are kept when drawn.
     */
    private static final double FAR_PLANE_SHARE = 0.9;

    private FlareLateRenderer() {}

    public static void register() {
        // Interpolate with the frame's partial tick so flare positions match the rest of the world
        // drawn this frame.
        WorldRenderEvents.LAST.register(ctx ->
                render(ctx.camera(), ctx.tickCounter().method_60637(false)));
    }

    private static void render(class_4184 camera, float partialTick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || camera == null) return;

        // Flares sit on their own sheet, which the normal particle pass leaves undrawn, so they
        // are collected here from the engine's per-sheet queues.
        Queue<class_703> flares = ((ParticleEngineAccessor) mc.field_1713)
                .getParticles().get(FlareParticle.FLARE_SHEET);
        if (flares == null || flares.isEmpty()) return;

        // The view counts as locally fogged when the camera is submerged in a
        // fluid, or when the custom fog is active inside the spawn zone.
        boolean localFog = camera.method_19334() != class_5636.field_27888
                || (FogClientState.isActive() && FogClientState.isSpawnZone(
                        camera.method_19328().method_10263(),
                        camera.method_19328().method_10260()));

        // Merge Distant Horizons' depth into the main depth buffer so LOD
        // terrain occludes the flares.
        DhFlareDepth.mergeIntoMainDepth();

        // Keep the lightmap bound for the duration of the flare draw.
        class_765 lightTex = mc.field_1773.method_22974();
        lightTex.method_3316();
        try {
            // Depth merge and lightmap bind must be undone even if a particle throws mid-build, or
            // later passes inherit altered depth and texture state.
            drawBand(flares, camera, partialTick, localFog);
        } finally {
            lightTex.method_3315();
            DhFlareDepth.restoreAfterFlares();
        }

        // Restore default depth and blend state for the draws that follow.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    /** Builds all flares into one quad buffer and draws it in a single call. */
    private static void drawBand(Queue<class_703> flares, class_4184 camera,
            float partialTick, boolean localFog) {
        RenderSystem.setShader(class_757::method_34546);
        RenderSystem.setShaderTexture(0, class_1059.field_17898);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        // LEQUAL lets a flare at exactly the merged depth still pass.
        RenderSystem.depthFunc(515); // GL_LEQUAL

        // The fog start is shared shader state; it is saved so every path, including exceptions,
        // puts it back.
        float savedFogStart = RenderSystem.getShaderFogStart();
        // Outside local fog, push the fog start out so flares are drawn unfaded.
        if (!localFog) {
            RenderSystem.setShaderFogStart(Float.MAX_VALUE);
        }
        try {
            class_289 tesselator = class_289.method_1348();
            class_287 buf = tesselator.method_60827(
                    class_293.class_5596.field_27382, class_290.field_1584);

            // Keep flares inside a share of the far plane.
            double maxDist = class_310.method_1551().field_1773.method_32796()
                    * FAR_PLANE_SHARE;
            for (class_703 particle : flares) {
                if (particle instanceof FlareParticle flare) {
                    flare.renderWithinFarPlane(buf, camera, partialTick, maxDist);
                } else {
                    // Any other particle that lands on this sheet is drawn normally, without the
                    // far-plane pull-in.
                    particle.method_3074(buf, camera, partialTick);
                }
            }

            class_9801 mesh = buf.method_60794();
            // A buffer with no vertices yields no mesh, so nothing is drawn.
            if (mesh != null) class_286.method_43433(mesh);
        } finally {
            RenderSystem.setShaderFogStart(savedFogStart);
        }
    }
}
