package daot;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Blade trail: a fading white arc following each swung ODM blade while the player is attacking.
 *
 * <p>The trail is sampled during ODM item rendering ({@link #sample}), then drawn as camera-relative quads in the
 * world render's debug-render phase ({@link #render}). Swing speed is measured from the blade tip relative to the
 * holder's position, so walking or flying alone does not produce a trail.
 *
 * <p>Ackerman holders get a trail with blue-tinted edges fading into a white middle instead of the plain white slash.
 */
@Environment(EnvType.CLIENT)
public final class BladeTrailClient {
    private static final double TRAIL_SECONDS = 0.16;
    private static final double SWING_START_SPEED = 6.0; // reach-normalized tip speed at which a trail starts to appear
    private static final double SWING_FULL_SPEED = 20.0; // reach-normalized tip speed for the trail at full strength
    private static final float RED = 1.0F;
    private static final float GREEN = 1.0F;
    private static final float BLUE = 1.0F;
    private static final float HANDLE_BOTTOM_Y = 1.5F;
    private static final float REFERENCE_REACH = 28.4F;
    private static final float MAX_ALPHA = 0.55F;
    private static final float ACKERMAN_EDGE_R = 0.2F;
    private static final float ACKERMAN_EDGE_G = 0.5F;
    private static final float ACKERMAN_EDGE_B = 1.0F;
    private static final float ACKERMAN_EDGE_ALPHA = 0.7F;

    @Environment(EnvType.CLIENT)
    private record Sample(class_243 base, class_243 tip, class_243 holderPos, float reach, long nanos, boolean ackerman) {
    }

    /**
     * Concurrent map because samples are added during item rendering while render iterates and
     * removes entries.
     */
    private static final Map<Integer, Deque<Sample>> TRAILS = new ConcurrentHashMap<>();

    private static class_1309 holder;
    private static class_1306 holderArm;

    private BladeTrailClient() {
    }

    public static void register() {
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(BladeTrailClient::render);
    }

    /** Marks which entity's ODM item is about to be rendered. Pair with {@link #endHeldItem}. */
    public static void beginHeldItem(class_1309 living, class_1306 arm) {
        holder = living;
        holderArm = arm;
    }

    /** The entity whose ODM item is currently being rendered, or {@code null} outside item rendering. */
    public static class_1309 currentHolder() {
        return holder;
    }

    public static void endHeldItem() {
        holder = null;
        holderArm = null;
    }

    /**
     * Records the blade's base and tip positions (item-local units) with the current render transform. No-op
     * unless called during ODM item rendering with a blade present and the holder is actively attacking.
     */
    public static void sample(Matrix4f pose, boolean hasBlade, float bladeTipY) {
        // The holder is read once into a local because the static fields are overwritten by each
        // beginHeldItem and endHeldItem pair.
        class_1309 living = holder;
        if (living == null || holderArm == null || !hasBlade || !usingOdm(living)) {
            return;
        }
        // The shadow pass renders items a second time with a different transform, which would add
        // a stray second arc.
        if (IrisCompat.isRenderingShadowPass()) {
            return; // never sample from the shadow pass
        }
        if (!ODMAnimationHandler.isAttacking(living.method_5667(), living.method_37908().method_8510())) {
            return; // only an active attack leaves a trail
        }

        class_310 minecraft = class_310.method_1551();
        float baseY = HANDLE_BOTTOM_Y;
        float tipY = bladeTipY;
        class_243 cam = minecraft.field_1773.method_19418().method_19326();
        // Item-local units are sixteenths of a block, offset by 0.51 from the model origin; this
        // maps the handle bottom and blade tip to render space.
        Vector3f base = pose.transformPosition(new Vector3f(0.5F, 0.51F + baseY / 16.0F, 0.5F));
        Vector3f tip = pose.transformPosition(new Vector3f(0.5F, 0.51F + tipY / 16.0F, 0.5F));
        float partialTick = minecraft.method_60646().method_60637(true);
        // Positions are stored in world space by adding the camera, so they stay valid after the
        // camera moves; render subtracts the current camera again.
        Sample s = new Sample(cam.method_1031(base.x, base.y, base.z), cam.method_1031(tip.x, tip.y, tip.z),
                living.method_30950(partialTick), tipY - baseY, System.nanoTime(), BloodlineClientData.isAckerman(living.method_5667()));

        // Two trails per entity: id times 2, plus 1 for one arm and 0 for the other, so both
        // blades keep separate histories without clashing with a neighbouring id.
        int key = living.method_5628() * 2 + (holderArm == class_1306.field_6183 ? 1 : 0);
        Deque<Sample> trail = TRAILS.computeIfAbsent(key, k -> new ArrayDeque<>());
        Sample last = trail.peekLast();
        // A sample arriving within 3 ms of the last is dropped, which keeps per-frame duplicates
        // out and stops dt from collapsing toward zero.
        if (last != null && s.nanos() - last.nanos() < 3_000_000L) {
            return; // at most one sample every 3 ms
        }
        trail.addLast(s);
        // Caps each trail at 64 samples; the oldest go first, so a long burst of fast frames
        // cannot grow the deque without bound.
        while (trail.size() > 64) {
            trail.pollFirst();
        }
    }

    private static boolean usingOdm(class_1309 living) {
        if (!(living instanceof class_1657 player)) {
            return false;
        }
        if (!DannysAot.isODMGear(OdmHarness.getGear(player).method_7909())) {
            return false;
        }
        // On the ground a trail appears only while the ODM animation runs; in the air any attack
        // with ODM gear qualifies.
        return !player.method_24828() || ODMAnimationHandler.isOdmAnimating(player.method_5667());
    }

    private static void render(WorldRenderContext context) {
        if (TRAILS.isEmpty()) {
            return;
        }
        long now = System.nanoTime();
        final long maxAgeNanos = (long) (TRAIL_SECONDS * 1_000_000_000L);
        class_243 cam = context.camera().method_19326();
        class_4587 poseStack = context.matrixStack();
        if (poseStack == null) {
            return;
        }
        Matrix4f matrix = poseStack.method_23760().method_23761();

        class_4597.class_4598 buffers = class_310.method_1551().method_22940().method_23000();
        class_4588 buffer = null;

        Iterator<Map.Entry<Integer, Deque<Sample>>> it = TRAILS.entrySet().iterator();
        while (it.hasNext()) {
            Deque<Sample> trail = it.next().getValue();
            // Drops samples older than 0.16 s from the front; samples are appended in time order,
            // so the oldest are always first.
            while (!trail.isEmpty() && now - trail.peekFirst().nanos() > maxAgeNanos) {
                trail.pollFirst();
            }
            if (trail.isEmpty()) {
                // Empty trails are removed so an idle map lets the early return at the top skip
                // all work.
                it.remove();
                continue;
            }
            Sample prev = null;
            for (Sample s : trail) {
                if (prev != null) {
                    // dt is floored at 1 ms so equal timestamps cannot divide by zero.
                    double dt = Math.max(0.001, (s.nanos() - prev.nanos()) / 1_000_000_000.0);
                    class_243 relNow = s.tip().method_1020(s.holderPos());
                    class_243 relPrev = prev.tip().method_1020(prev.holderPos());
                    // Speed is the tip's motion relative to the holder, so moving with the body
                    // alone scores zero. It is rescaled to a reach of 28.4, with reach floored at
                    // 1 to avoid dividing by tiny or negative values; a reach of 14.2 doubles the
                    // measured speed.
                    double swing = relNow.method_1022(relPrev) / dt * (REFERENCE_REACH / Math.max(1.0F, s.reach()));
                    // Linear ramp clamped to 0..1: a normalized speed of 6 gives 0, 13 gives 0.5
                    // and 20 or more gives 1.
                    float strength = (float) Math.max(0.0, Math.min(1.0, (swing - SWING_START_SPEED) / (SWING_FULL_SPEED - SWING_START_SPEED)));
                    // Age factor runs from 1 for a fresh sample to 0 at 0.16 s; it can go negative
                    // just before pruning, hence the clamp below.
                    float agePrev = 1.0F - (float) ((double) (now - prev.nanos()) / maxAgeNanos);
                    float ageNow = 1.0F - (float) ((double) (now - s.nanos()) / maxAgeNanos);
                    // Skip segments below the swing threshold; the buffer is only requested once something is drawn.
                    if (strength > 0.01F) {
                        if (buffer == null) {
                            buffer = buffers.getBuffer(class_1921.method_23593());
                        }
                        float alphaPrev = MAX_ALPHA * strength * Math.max(0.0F, agePrev);
                        float alphaNow = MAX_ALPHA * strength * Math.max(0.0F, ageNow);
                        if (s.ackerman()) {
                            ackermanQuad(buffer, matrix, cam, prev, s, alphaPrev, alphaNow);
                        } else {
                            quad(buffer, matrix, cam, prev, s, alphaPrev, alphaNow);
                        }
                    }
                }
                prev = s;
            }
        }
        if (buffer != null) {
            // Flushes only the layer that was actually requested, so frames with no visible
            // segment submit nothing.
            buffers.method_22994(class_1921.method_23593());
        }
    }

    private static void quad(class_4588 buffer, Matrix4f matrix, class_243 cam, Sample from, Sample to, float alphaA, float alphaB) {
        class_243 ab = from.base().method_1020(cam);
        class_243 at = from.tip().method_1020(cam);
        class_243 bb = to.base().method_1020(cam);
        class_243 bt = to.tip().method_1020(cam);

        // Each quad is emitted twice with opposite winding so it shows from both sides; the base
        // edge gets a tenth of the alpha, fading toward the handle.
        vertex(buffer, matrix, ab, alphaA * 0.1F);
        vertex(buffer, matrix, at, alphaA);
        vertex(buffer, matrix, bt, alphaB);
        vertex(buffer, matrix, bb, alphaB * 0.1F);
        vertex(buffer, matrix, bb, alphaB * 0.1F);
        vertex(buffer, matrix, bt, alphaB);
        vertex(buffer, matrix, at, alphaA);
        vertex(buffer, matrix, ab, alphaA * 0.1F);
    }

    private static void vertex(class_4588 buffer, Matrix4f matrix, class_243 p, float alpha) {
        vertex(buffer, matrix, p, RED, GREEN, BLUE, alpha);
    }

    private static void vertex(class_4588 buffer, Matrix4f matrix, class_243 p, float r, float g, float b, float alpha) {
        buffer.method_22918(matrix, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350).method_22915(r, g, b, alpha);
    }

    /**
     * Ackerman trail segment: the swing quad split along its midline into two strips, each running from a
     * blue-tinted blade edge (base or tip) to the white middle.
     */
    private static void ackermanQuad(class_4588 buffer, Matrix4f matrix, class_243 cam, Sample from, Sample to,
                                     float alphaA, float alphaB) {
        class_243 ab = from.base().method_1020(cam);
        class_243 at = from.tip().method_1020(cam);
        class_243 bb = to.base().method_1020(cam);
        class_243 bt = to.tip().method_1020(cam);
        // Midpoints of the base-to-tip lines at each end; the two strips meet here at full white
        // so the edges carry the blue tint.
        class_243 am = ab.method_1019(at).method_1021(0.5);
        class_243 bm = bb.method_1019(bt).method_1021(0.5);
        strip(buffer, matrix, ab, am, bm, bb, alphaA, alphaB);
        strip(buffer, matrix, at, am, bm, bt, alphaA, alphaB);
    }

    /** One double-sided quad from a blue-tinted edge to the white middle. */
    private static void strip(class_4588 buffer, Matrix4f matrix, class_243 edgeA, class_243 midA, class_243 midB, class_243 edgeB, float alphaA, float alphaB) {
        float r = ACKERMAN_EDGE_R;
        float g = ACKERMAN_EDGE_G;
        float b = ACKERMAN_EDGE_B;
        // Edge alpha is 70 percent of the segment alpha, so the tint is softer than the white
        // centre.
        float edgeAlphaA = alphaA * ACKERMAN_EDGE_ALPHA;
        float edgeAlphaB = alphaB * ACKERMAN_EDGE_ALPHA;
        vertex(buffer, matrix, edgeA, r, g, b, edgeAlphaA);
        vertex(buffer, matrix, midA, RED, GREEN, BLUE, alphaA);
        vertex(buffer, matrix, midB, RED, GREEN, BLUE, alphaB);
        vertex(buffer, matrix, edgeB, r, g, b, edgeAlphaB);
        vertex(buffer, matrix, edgeB, r, g, b, edgeAlphaB);
        vertex(buffer, matrix, midB, RED, GREEN, BLUE, alphaB);
        vertex(buffer, matrix, midA, RED, GREEN, BLUE, alphaA);
        vertex(buffer, matrix, edgeA, r, g, b, edgeAlphaA);
    }
}
