/*
 * Draws the gunner's aim preview before the debug render pass, but only while aiming. Each frame
 * it runs the shell's flight forward from the muzzle, starting at 4 blocks per tick, and raycasts
 * every tick's segment against blocks. It stops at the first hit, after 400 ticks, or 16 blocks
 * below the world's minimum height. The path becomes fading camera-facing quads plus a landing
 * marker. render stores the camera position in the static cam, and vertex subtracts it from every
 * point, so cam must be set before any quad is built.
 */
package daot;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/**
 * The gunner's aim preview: the shell's flight is traced forward against blocks
 * and drawn as a fading ribbon, with a marker where it lands.
 */
@Environment(EnvType.CLIENT)
public final class MobileCannonAimArc {

    /**
     * Per-tick physics: velocity is scaled by DRAG, then GRAVITY is subtracted from its vertical
     * part.
     */
    private static final double GRAVITY = 0.02;
    private static final double DRAG = 0.99;
    private static final int MAX_TICKS = 400;
    /**
     * This is a half-width, because the side offset is added and subtracted, so the ribbon spans
     * 0.12 blocks.
     */
    private static final float WIDTH = 0.06f;

    /**
     * ARGB layout; the 0xCC alpha is 204 before fading.
     */
    private static final int COLOR_LINE = 0xCCFFFFFF;
    private static final int COLOR_HIT = 0xE6FFFFFF;

    private MobileCannonAimArc() {
    }

    public static void register() {
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(MobileCannonAimArc::render);
    }

    private static void render(WorldRenderContext context) {
        if (!MobileCannonClient.isAiming()) {
            return;
        }
        // Don't draw the arc into Iris' shadow pass.
        if (IrisCompat.isRenderingShadowPass()) {
            return;
        }
        MobileCannonEntity cannon = MobileCannonClient.operating();
        class_4587 poseStack = context.matrixStack();
        class_638 level = class_310.method_1551().field_1687;
        if (cannon == null || poseStack == null || level == null) {
            return;
        }

        // Uses the interpolated partial tick, so the arc follows the cannon as drawn this frame
        // rather than its last tick position.
        float partialTick = context.tickCounter().method_60637(false);
        float yaw = cannon.drawCarriageYaw(partialTick);
        float traverse = cannon.drawTraverse(partialTick);
        float elevation = cannon.drawElevation(partialTick);

        // Simulate the shell's flight tick by tick, stopping at the first block it hits.
        List<class_243> path = new ArrayList<>();
        class_243 at = cannon.muzzle(cannon.drawnPosition(partialTick), yaw, traverse, elevation);
        class_243 v = MobileCannonEntity.aimDirection(yaw, traverse, elevation).method_1021(4.0);
        path.add(at);
        class_243 hit = null;
        // Both limits bound the loop for shells that never hit anything.
        for (int t = 0; t < MAX_TICKS && at.field_1351 > level.method_31607() - 16; t++) {
            class_243 next = at.method_1019(v);
            class_3965 clip = level.method_17742(new class_3959(at, next,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, cannon));
            // Any result other than field_1333 ends the flight at the clip point, so the last
            // segment is cut short at the impact.
            if (clip.method_17783() != class_239.class_240.field_1333) {
                hit = clip.method_17784(); // landing point of this segment
                path.add(hit);
                break;
            }
            at = next;
            path.add(at);
            // Velocity is updated after the move. Example: starting level at 4, the next step is
            // 3.96 horizontal and -0.02 vertical.
            v = v.method_1021(DRAG).method_1023(0.0, GRAVITY, 0.0);
        }

        class_243 camera = context.camera().method_19326();
        // Must be set before ribbon and marker run, because vertex reads it.
        cam = camera;
        poseStack.method_22903();
        Matrix4f matrix = poseStack.method_23760().method_23761();
        class_4597.class_4598 buffers = class_310.method_1551().method_22940().method_23000();
        class_4588 buffer = buffers.getBuffer(class_1921.method_49042());

        for (int i = 0; i + 1 < path.size(); i++) {
            // The fade falls linearly from 1.0 toward 0.4. With 11 points, segment 0 gets 1.0 and
            // segment 9 gets 1 - 0.6*9/10 = 0.46.
            float fade = 1.0f - 0.6f * i / Math.max(1, path.size() - 1);
            ribbon(buffer, matrix, camera, path.get(i), path.get(i + 1), WIDTH, COLOR_LINE, fade);
        }
        if (hit != null) {
            marker(buffer, matrix, camera, hit, context);
        }
        // Flushes this layer right away so the quads are drawn in this pass.
        buffers.method_22994(class_1921.method_49042());
        poseStack.method_22909();
    }

    /**
     * A ribbon quad between two points, oriented to the camera so it stays visible
     * from any angle.
     */
    private static void ribbon(class_4588 buffer, Matrix4f m, class_243 camera, class_243 a, class_243 b, float width,
                               int color, float alphaScale) {
        class_243 along = b.method_1020(a);
        // Crossing the segment with the view vector gives an offset perpendicular to both, so the
        // quad faces the camera. It comes out near zero when the segment is zero-length or seen
        // end-on, and then nothing is drawn.
        class_243 side = along.method_1036(a.method_1020(camera));
        if (side.method_1027() < 1.0E-8) {
            return;
        }
        side = side.method_1029().method_1021(width);
        // Only alpha is scaled. Example: 204 * 0.46 gives 93.
        int alpha = (int) (((color >>> 24) & 0xFF) * alphaScale);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        vertex(buffer, m, a.method_1019(side), r, g, blue, alpha);
        vertex(buffer, m, a.method_1020(side), r, g, blue, alpha);
        vertex(buffer, m, b.method_1020(side), r, g, blue, alpha);
        vertex(buffer, m, b.method_1019(side), r, g, blue, alpha);
    }

    /** A small camera-facing quad marking where the shell will land. */
    private static void marker(class_4588 buffer, Matrix4f m, class_243 camera, class_243 at, WorldRenderContext context) {
        // The marker grows by 0.012 blocks per block of distance, with a floor of 0.3. That keeps
        // 0.3 out to 25 blocks; at 50 blocks it is 0.6.
        float size = (float) Math.max(0.3, at.method_1022(camera) * 0.012);
        // A horizontal vector 90 degrees from the camera yaw, paired with the camera's
        // method_19336 vector to span the square.
        class_243 right = class_243.method_1030(0.0f, context.camera().method_19330() + 90.0f).method_1021(size);
        class_243 up = new class_243(context.camera().method_19336()).method_1021(size);
        int r = 255, g = 255, b = 255, a = 230;
        vertex(buffer, m, at.method_1020(right).method_1020(up), r, g, b, a);
        vertex(buffer, m, at.method_1019(right).method_1020(up), r, g, b, a);
        vertex(buffer, m, at.method_1019(right).method_1019(up), r, g, b, a);
        vertex(buffer, m, at.method_1020(right).method_1019(up), r, g, b, a);
    }

    private static class_243 cam = class_243.field_1353;

    private static void vertex(class_4588 buffer, Matrix4f m, class_243 p, int r, int g, int b, int a) {
        // Positions are written relative to cam, the camera position stored by render.
        buffer.method_22918(m, (float) (p.field_1352 - cam.field_1352), (float) (p.field_1351 - cam.field_1351),
                (float) (p.field_1350 - cam.field_1350)).method_1336(r, g, b, a);
    }
}
