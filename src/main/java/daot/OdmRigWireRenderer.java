package daot;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Draws a black line from each pulley of a ridden ODM Training Rig to the matching side of the
 * rider's torso.
 *
 * The pulley positions are read from GeckoLib's baked model: the bone chain down to each pulley
 * bone is applied with {@link RenderUtil#prepMatrixForBone}, followed by the cube's
 * pivot translate / rotate / untranslate, so the point matches how GeckoLib renders it. The
 * result is then turned by the rig's yaw and placed at the rig's interpolated position.
 */
@Environment(EnvType.CLIENT)
public final class OdmRigWireRenderer {

    /**
     * Bone names the baked model must contain for wires to be drawn.
     */
    private static final String BONE_LEFT = "left";
    private static final String BONE_RIGHT = "right";
    /** Sideways offset of each harness anchor from the rider's centreline, in blocks. */
    private static final double TORSO_HALF_WIDTH = 0.25;
    /** Height of each harness anchor above the rider's position, in blocks. */
    private static final double TORSO_BOTTOM = 0.80;
    /** Line colour: black. */
    private static final int[] WIRE_COLOUR = {0, 0, 0};

    /** Shared model instance, used only to look up the baked geometry. */
    private static final OdmRigModel MODEL = new OdmRigModel();

    /** Warn about a missing model or pulley bone only once, not every frame. */
    private static boolean warnedMissing = false;

    private OdmRigWireRenderer() {}

    public static void register() {
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(OdmRigWireRenderer::renderWires);
    }

    /**
     * Runs once per frame; collects ridden rigs first so the model lookup is skipped when nothing
     * is ridden.
     */
    private static void renderWires(WorldRenderContext context) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        List<OdmRigEntity> rigs = new ArrayList<>();
        for (class_1297 e : mc.field_1687.method_18112()) {
            if (e instanceof OdmRigEntity rig && rig.method_31483() != null) {
                rigs.add(rig);
            }
        }
        if (rigs.isEmpty()) return;

        // Pulley points are model-wide and the same for every rig, so they are read once per
        // frame.
        class_243[] pulleys = pulleysInModelSpace();
        if (pulleys == null) return;

        class_243 cameraPos = context.camera().method_19326();
        float partialTick = context.tickCounter().method_60637(true);
        class_4597.class_4598 bufferSource = mc.method_22940().method_23000();

        // Depth test and depth writes on so the lines are hidden behind nearer geometry.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);

        for (OdmRigEntity rig : rigs) {
            class_1297 rider = rig.method_31483();
            if (rider == null) continue;

            // 180 minus the rig yaw turns model space, where the rig faces the other way, into
            // world orientation.
            Quaternionf turn = new Quaternionf().rotationY((float) Math.toRadians(180f - rig.method_5705(partialTick)));
            class_243 rigPos = rig.method_30950(partialTick);

            class_243 leftAnchor = toWorld(pulleys[0], turn, rigPos);
            class_243 rightAnchor = toWorld(pulleys[1], turn, rigPos);

            // Torso harness anchors follow the RIDER's own body yaw, not the rig's, so they stay
            // on the rider's torso while the rig turns independently.
            float renderYaw = (float) Math.toRadians(rider instanceof class_1309 living
                    ? class_3532.method_17821(partialTick, living.field_6220, living.field_6283)
                    : rider.method_36454());
            // Perpendicular to the body facing: at yaw 0 the offset is (0.25, 0), at 90 degrees it
            // is (0, 0.25).
            double sideX = Math.cos(renderYaw) * TORSO_HALF_WIDTH;
            double sideZ = Math.sin(renderYaw) * TORSO_HALF_WIDTH;

            class_243 riderPos = rider.method_30950(partialTick);
            class_243 harnessLeft = riderPos.method_1031(sideX, TORSO_BOTTOM, sideZ);
            class_243 harnessRight = riderPos.method_1031(-sideX, TORSO_BOTTOM, -sideZ);

            // Pair each harness side with the nearer pulley rather than trusting the bone names,
            // so the lines never cross.
            if (harnessLeft.method_1025(leftAnchor) > harnessLeft.method_1025(rightAnchor)) {
                class_243 swap = leftAnchor; leftAnchor = rightAnchor; rightAnchor = swap;
            }

            HookLineRenderer.renderCurvedLine(context.matrixStack(), bufferSource, harnessLeft, leftAnchor,
                    cameraPos, class_243.field_1353, WIRE_COLOUR);
            HookLineRenderer.renderCurvedLine(context.matrixStack(), bufferSource, harnessRight, rightAnchor,
                    cameraPos, class_243.field_1353, WIRE_COLOUR);
        }

        // Flushed once after all rigs, so every line is drawn in the same batch.
        bufferSource.method_22993();
    }

    /** Map a model-space point (see {@link #pulleysInModelSpace}) to its world position given the
     *  rig's turn ({@code turn}) and position ({@code rigPos}). */
    private static class_243 toWorld(class_243 model, Quaternionf turn, class_243 rigPos) {
        // +0.01 on y lifts the anchor just above the pulley geometry.
        Vector3f p = turn.transform(new Vector3f((float) model.field_1352, (float) model.field_1351 + 0.01f, (float) model.field_1350));
        return rigPos.method_1031(p.x, p.y, p.z);
    }

    /** Read both pulley anchor points from {@link OdmRigModel}'s baked model, in model space.
     *  Returns {@code null} if the model or either pulley bone can't be found, warning once. */
    private static class_243[] pulleysInModelSpace() {
        BakedGeoModel baked;
        try {
            // A null entity is passed because this model returns the same resource for every rig.
            baked = MODEL.getBakedModel(MODEL.getModelResource(null));
        } catch (RuntimeException e) {
            baked = null;
        }
        class_243 left = baked == null ? null : pulleyInModelSpace(baked, BONE_LEFT);
        class_243 right = baked == null ? null : pulleyInModelSpace(baked, BONE_RIGHT);

        if (left == null || right == null) {
            if (!warnedMissing) {
                warnedMissing = true;
                DannysAot.LOGGER.warn(
                        "ODM rig wires skipped: the DMNK rig model is missing or has no '{}'/'{}' pulley bones",
                        BONE_LEFT, BONE_RIGHT);
            }
            return null;
        }
        return new class_243[]{left, right};
    }

    private static class_243 pulleyInModelSpace(BakedGeoModel baked, String boneName) {
        // An absent bone, or one with no cubes, disables wires for every rig.
        GeoBone bone = (GeoBone) baked.getBone(boneName).orElse(null);
        if (bone == null || bone.getCubes().isEmpty()) return null;

        // Bottom centre of the bone's first cube: x/z midpoint of its vertices, lowest y.
        GeoCube cube = bone.getCubes().get(0);
        // Sentinels: if no vertex updates minX, the cube had no usable quads.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float minZ = Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) continue;
            for (GeoVertex vertex : quad.vertices()) {
                Vector3f p = vertex.position();
                minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
                minY = Math.min(minY, p.y);
                minZ = Math.min(minZ, p.z); maxZ = Math.max(maxZ, p.z);
            }
        }
        if (minX == Float.MAX_VALUE) return null;
        float cx = (minX + maxX) / 2f;
        float cz = (minZ + maxZ) / 2f;

        // Apply the bone chain from the root down, then the cube's own pivot rotation, the same
        // way GeckoLib does when rendering.
        List<GeoBone> chain = new ArrayList<>();
        // Building the chain leaf to root, then prepending, yields root-first order, matching the
        // order the transforms must be applied.
        for (GeoBone b = bone; b != null; b = b.getParent()) chain.add(0, b);
        class_4587 pose = new class_4587();
        for (GeoBone b : chain) RenderUtil.prepMatrixForBone(pose, b);
        RenderUtil.translateToPivotPoint(pose, cube);
        RenderUtil.rotateMatrixAroundCube(pose, cube);
        RenderUtil.translateAwayFromPivotPoint(pose, cube);

        // w=1 so the pose's translations apply, not just its rotations.
        Vector4f p = pose.method_23760().method_23761().transform(new Vector4f(cx, minY, cz, 1f));
        return new class_243(p.x, p.y, p.z);
    }
}
