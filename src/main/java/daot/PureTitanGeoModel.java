/*
 * Layers procedural posing on top of the clip pose of each GeckoLib titan model, once per render.
 * setCustomAnimations runs in a fixed order. The clip pose is applied first. Stride scaling
 * stretches limb swings around the bind pose. Reach, fall, kneel, ragdoll, stomp and debris
 * overlays then run, followed by head look, and the final bones are captured for HeavyTitan
 * entities. Most helpers read the bones already posed this frame and blend toward a target by a
 * weight from 0 to 1. Because of this, a later overlay refines the result of an earlier one rather
 * than replacing it. Rig lookups go through the geo file name from geoNameOf, and subclasses may
 * opt into their own death clip, which turns off stride, reach, ragdoll and head work.
 */
package daot;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

@Environment(EnvType.CLIENT)
public abstract class PureTitanGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    /**
     * Both spellings are tried because the head lookup in pose falls back from "head" to "Head",
     * and counterRotate skips any name the model lacks.
     */
    private static final String[] HEAD_BONES = {"head", "Head"};
    /**
     * Degrees; the look yaw is limited to this range before conversion to radians.
     */
    private static final float MAX_HEAD_YAW = 60f;
    private static final float MAX_HEAD_PITCH = 45f;

    /**
     * Fraction of the leg stride change passed on to the arms: with a strideLength of 1.5 the arms
     * swing 1 + 0.5 * 0.5 = 1.25 times their clip offset.
     */
    private static final float ARM_STRIDE = 0.5f;

    /**
     * Flop multipliers are radians of X swing per unit of flop, applied to the lean bone, heads,
     * upper arms and elbows in applyFall.
     */
    private static final float FLOP_CHEST = 0.25f;
    private static final float FLOP_HEAD = 0.5f;
    private static final float FLOP_ARM = 1.0f;
    private static final float FLOP_ELBOW = 0.6f;
    /**
     * FRONT and LEG_GIRTH are fractions of the model width used to lift a tipped body off the
     * ground in applyFall.
     */
    private static final float FRONT = 0.35f;
    private static final float LEG_GIRTH = 0.15f;
    /**
     * Radians added to the stomping thigh and knee at full stomp lift, in opposite directions so
     * the knee folds back as the thigh rises.
     */
    private static final float STOMP_THIGH = 1.134464f;
    private static final float STOMP_KNEE = 1.3089969f;
    /**
     * Span of body.rising over which a ragdoll blends out after the titan starts getting up.
     */
    private static final float RAGDOLL_OUT = 0.35f;
    /**
     * Hand placement factors for plantHands: HAND_AHEAD and HAND_THICK scale reach blocks, and
     * HAND_OUT scales the shoulder's sideways offset.
     */
    private static final float HAND_AHEAD = 0.15f;
    private static final float HAND_OUT = 1.15f;
    private static final float HAND_THICK = 0.06f;
    /**
     * Fraction of the chest reach rotation that is taken back out of the head so it keeps looking
     * roughly where it was.
     */
    private static final float HEAD_CANCEL = 0.6f;
    /**
     * The legs start to bend once the crouch reaches this fraction of the rig's maxDrop, and they
     * are fully weighted at that point.
     */
    private static final double LEG_TAKEOVER = 0.2;

    /**
     * Finger curl targets in degrees about Z, open versus gripping, mirrored in sign for the right
     * hand.
     */
    private static final float OPEN_UPPER = -40f;
    private static final float OPEN_LOWER = -15f;
    private static final float OPEN_THUMB = -25f;
    private static final float GRIP_UPPER = 45f;
    private static final float GRIP_LOWER = 20f;
    private static final float GRIP_THUMB = 45f;

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        // The clip pose must be in place first, because stride, widen and every blend below read
        // the current bone rotations as their starting point.
        super.setCustomAnimations(animatable, instanceId, animationState);
        if (!diesByOwnClip(animatable)) {
            // Skipped for an own death clip so the clip's limb motion plays at its authored size.
            stride(animatable);
        }
        pose(animatable, animationState);
        // Capture runs last so it stores the fully posed bones, overlays included.
        if (animatable instanceof HeavyTitan && animatable instanceof class_1297 titan) {
            TitanBodyShape.capture(titan, getAnimationProcessor().getRegisteredBones());
        }
    }

    /**
     * Scales each limb's clip swing away from the bind pose by the body's stride length, so a
     * longer stride exaggerates the walk and a shorter one damps it.
     */
    private void stride(T animatable) {
        if (!(animatable instanceof HeavyTitan titan)) return;
        float k = titan.titanBody().strideLength();
        // Factors within 0.01 of 1 would change nothing visible, so the per-bone work is skipped.
        if (Math.abs(k - 1f) < 0.01f) return;
        String geoName = geoNameOf(animatable);
        TitanLegRig legs = TitanLegRig.of(geoName);
        if (legs != null) {
            // Every bone of the leg chain is scaled by the same factor, from thigh through the
            // between bones to the foot.
            for (TitanLegRig.Leg leg : new TitanLegRig.Leg[]{legs.left(), legs.right()}) {
                widen(leg.thigh(), k);
                widen(leg.knee(), k);
                for (String between : leg.between()) widen(between, k);
                widen(leg.foot(), k);
            }
        }
        float arms = 1f + (k - 1f) * ARM_STRIDE;
        for (int side = 0; side < 2; side++) {
            TitanArmRig arm = TitanArmRig.of(geoName, side == 0);
            if (arm != null) {
                widen(arm.upperArm(), arms);
                widen(arm.lowerArm(), arms);
            }
        }
    }

    /**
     * Moves each rotation axis to bind + (current - bind) * k. For example, a bind of 0, a clip of
     * 0.4 and k 1.5 give 0.6, while k 1 leaves the clip pose untouched.
     */
    private void widen(String boneName, float k) {
        if (boneName == null) return;
        GeoBone bone = getBone(boneName).orElse(null);
        if (bone == null) return;
        BoneSnapshot bind = bone.getInitialSnapshot();
        bone.setRotX(bind.getRotX() + (bone.getRotX() - bind.getRotX()) * k);
        bone.setRotY(bind.getRotY() + (bone.getRotY() - bind.getRotY()) * k);
        bone.setRotZ(bind.getRotZ() + (bone.getRotZ() - bind.getRotZ()) * k);
        bone.resetStateChanges();
    }

    /**
     * Reach and body overlays run before the head, so the head's look offset is added to a head
     * that is already counter-rotated. A dead, fallen or own-death-clip titan gets no head look.
     */
    private void pose(T animatable, AnimationState<T> animationState) {
        if (!diesByOwnClip(animatable)) applyReach(animatable, animationState.getPartialTick());
        applyBody(animatable, animationState.getPartialTick());
        if (fallen(animatable)) return;
        if (diesByOwnClip(animatable)) return;
        EntityModelData data = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        if (data == null) return;
        Optional<GeoBone> headOpt = getBone("head");
        if (headOpt.isEmpty()) headOpt = getBone("Head");
        if (headOpt.isEmpty()) return;

        // Netted yaw and pitch are passed through method_15393 and then limited to ±60 and ±45
        // degrees before being turned into radians below.
        float yaw = class_3532.method_15363(class_3532.method_15393(data.netHeadYaw()), -MAX_HEAD_YAW, MAX_HEAD_YAW);
        float pitch = class_3532.method_15363(class_3532.method_15393(data.headPitch()), -MAX_HEAD_PITCH, MAX_HEAD_PITCH);

        GeoBone head = headOpt.get();
        // 0.017453292 converts degrees to radians; the sign hooks let a subclass whose head bone
        // faces the other way invert the look.
        head.setRotX(head.getRotX() + pitch * 0.017453292f * headPitchSign());
        head.setRotY(head.getRotY() + yaw * 0.017453292f * headYawSign());
        head.resetStateChanges();
    }

    /**
     * Blends the sampled reach pose into the spine, legs, head and both arms. The arm with the
     * larger weight leads and supplies the chest rotation, and a tie goes to the left arm.
     */
    private void applyReach(T animatable, float partialTick) {
        if (!(animatable instanceof class_1297 titan)) return;
        String geoName = geoNameOf(animatable);
        if (geoName == null || !TitanArmRig.isSupported(geoName)) return;

        // The geo name is stored per entity id before sampling so the reach client side knows
        // which rig this entity uses.
        TitanReachClient.rememberGeo(titan.method_5628(), geoName);
        TitanReachClient.Pose reach = TitanReachClient.sample(titan.method_5628(), partialTick);
        if (reach == null) return;

        float spineW = class_3532.method_15363(reach.spineWeight(), 0f, 1f);
        boolean leadLeft = reach.armWeight(true) >= reach.armWeight(false);
        TitanArmRig leadRig = TitanArmRig.of(geoName, leadLeft);
        if (leadRig != null && spineW > 0.01f) {
            Quaternionf chest = reach.chain(leadLeft)[0];
            // Spine bones are pulled back to bind by the spine weight so the clip does not fight
            // the chest rotation. The lean bone is skipped because it receives that rotation
            // itself. The lead shoulder is skipped, and so is the other shoulder while its own arm
            // is reaching, because the arm loop below sets them.
            for (String name : leadRig.spine()) {
                if (name.equals(leadRig.leanBone())) continue;
                TitanArmRig other = TitanArmRig.of(geoName, !leadLeft);
                if (name.equals(leadRig.shoulderBone())
                        || (other != null && name.equals(other.shoulderBone())
                                && reach.armWeight(!leadLeft) > 0.01f)) continue;
                GeoBone bone = getBone(name).orElse(null);
                if (bone == null) continue;
                BoneSnapshot bind = bone.getInitialSnapshot();
                pose(bone, bind.getRotX(), bind.getRotY(), bind.getRotZ(), spineW);
            }
            // The chest rotation goes onto the lean bone, and the legs get the inverse so they
            // stay planted instead of turning with the torso.
            poseJoint(leadRig.leanBone(), chest, spineW);
            counterRotate(leadRig.legBones(), chest, spineW);
            TitanLegRig legs = TitanLegRig.of(geoName);
            if (legs != null) {
                float crouch = Math.max(0f, reach.crouch());
                // A crouch lowers the body in the world; the model renders it from the pelvis up.
                GeoBone root = getBone(leadRig.spine()[0]).orElse(null);
                if (root != null) {
                    // The root drops by crouch * 16 * spineW; a crouch of 0.5 at full spine weight
                    // lowers it by 8.
                    root.setPosY(root.getPosY() - crouch * 16f * spineW);
                    root.resetStateChanges();
                }
                // Leg weight ramps with crouch over the LEG_TAKEOVER span. With a maxDrop of 2 the
                // span is 0.4, so a crouch of 0.2 gives half of spineW.
                float legW = spineW * class_3532.method_15363(crouch / (float) (LEG_TAKEOVER * legs.maxDrop()), 0f, 1f);
                if (legW > 0.01f) poseLegs(leadRig, legs, chest, crouch, legW);
            }
            // A partial slerp from identity toward the chest rotation, so the head undoes 60% of
            // the lean.
            Quaternionf headCancel = new Quaternionf().slerp(chest, HEAD_CANCEL);
            counterRotate(HEAD_BONES, headCancel, spineW);
        }

        // Each side blends by its own weight, so a one-handed lunge leaves the free side alone.
        for (int side = 0; side < 2; side++) {
            boolean left = side == 0;
            float w = class_3532.method_15363(reach.armWeight(left), 0f, 1f);
            if (w <= 0.01f) continue;
            TitanArmRig rig = TitanArmRig.of(geoName, left);
            if (rig == null) continue;
            Quaternionf[] chain = reach.chain(left);
            // Chain entries 1 to 3 are the shoulder, upper arm and lower arm turns; entry 0 is the
            // chest rotation used above.
            poseJoint(rig.shoulderBone(), chain[1], w);
            poseJoint(rig.upperArm(), chain[2], w);
            poseJoint(rig.lowerArm(), chain[3], w);
            poseFingers(rig, left, w, reach.gripping(left));
            // The solver check runs only for an arm that is almost fully posed, since a partial
            // blend would always differ from the solver.
            if (w > 0.9f) verifyFrame(titan, rig, geoName, left, partialTick);
        }
    }

    /**
     * Returns how far the legs dip below the girth height once the body is tilted. Each knee and
     * ankle point from legJoints is projected onto the tilted up direction as y * cos + z * sin,
     * with z negated for flipped rigs, and the lowest value is kept. The result is girth minus
     * that lowest value, but never below 0. It is 0 when no leg could be solved, and index 0, the
     * hip, is not checked.
     */
    private static float legClearance(TitanArmRig arm, TitanLegRig legs, float crouch, float tilt, float girth) {
        float cos = class_3532.method_15362(tilt);
        float sin = class_3532.method_15374(tilt);
        float lowest = Float.MAX_VALUE;
        for (TitanLegRig.Leg leg : new TitanLegRig.Leg[]{legs.left(), legs.right()}) {
            class_243[] joints = legJoints(arm, legs, leg, new Quaternionf(), crouch);
            if (joints == null) continue;
            for (int i = 1; i < joints.length; i++) {
                double z = arm.flippedRoot() ? -joints[i].field_1350 : joints[i].field_1350;
                lowest = Math.min(lowest, (float) (joints[i].field_1351 * cos + z * sin));
            }
        }
        return lowest == Float.MAX_VALUE ? 0f : Math.max(0f, girth - lowest);
    }

    /**
     * Two-bone leg solve from hip to ankle that returns the hip, knee and foot points, or null
     * when the hip sits on the ankle. The hip-to-ankle distance is held strictly between |lt - ls|
     * and lt + ls so the triangle always closes.
     */
    private static class_243[] legJoints(TitanArmRig arm, TitanLegRig legs, TitanLegRig.Leg leg, Quaternionf chest, float crouch) {
        Quaternionf parent = legs.thighsOnWaist() ? chest : new Quaternionf();
        double fz = arm.flippedRoot() ? 1.0 : -1.0;
        class_243 hip = legs.hipAfter(arm, parent, leg, crouch);
        class_243 ankle = leg.ankle();
        double lt = leg.thighLength();
        double ls = leg.shinLength();
        class_243 toAnkle = ankle.method_1020(hip);
        double len = toAnkle.method_1033();
        if (len < 1.0e-5) return null;
        class_243 u = toAnkle.method_1021(1.0 / len);
        double d = class_3532.method_15350(len, Math.abs(lt - ls) + 0.001, (lt + ls) * 0.999);
        // The pole points forward for this rig's facing and slightly outward on the hip's own
        // side, which makes the knee bend the same way on both legs.
        class_243 pole = new class_243(Math.signum(leg.hip().field_1352) * 0.15, 0, fz);
        class_243 p = pole.method_1020(u.method_1021(pole.method_1026(u)));
        // If the pole is parallel to the leg line, nothing remains after the projection, so a
        // straight forward pole is used instead.
        if (p.method_1027() < 1.0e-6) p = new class_243(0, 0, fz);
        p = p.method_1029();
        // x is how far along the hip-to-ankle line the knee sits and h is its offset along the
        // pole, with x² + h² = lt². For example, lt = ls = 1 and d = 1.2 give x = 0.6 and h = 0.8.
        double x = (lt * lt - ls * ls + d * d) / (2 * d);
        double h = Math.sqrt(Math.max(0, lt * lt - x * x));
        return new class_243[]{hip, hip.method_1019(u.method_1021(x)).method_1019(p.method_1021(h)), hip.method_1019(u.method_1021(d))};
    }

    /**
     * Drives the whole-body overlays from TitanBody in order: limb visibility, ragdoll start or
     * stop, fall tilt, kneel, ragdoll blend, stomp, then debris. This order matters because the
     * ragdoll blends against the fall and kneel pose already applied this frame.
     */
    private void applyBody(T animatable, float partialTick) {
        if (!(animatable instanceof HeavyTitan titan) || !(animatable instanceof class_1309 mob)) return;
        TitanBody body = titan.titanBody();
        String geoName = geoNameOf(animatable);
        TitanArmRig rig = geoName == null ? null : TitanArmRig.of(geoName, true);
        TitanLegRig legs = TitanLegRig.of(geoName);
        showLimbs(body, geoName, legs, partialTick);
        // The rig's kneel drop is pushed into the body each frame so body-side kneel logic uses
        // this model's leg geometry.
        if (legs != null) body.setKneelDepth(legs.kneelDrop());
        if (diesByOwnClip(animatable)) {
            // An own death clip takes over the body, so any ragdoll still running for this id is
            // ended.
            if (TitanRagdoll.get(mob.method_5628()) != null) TitanRagdoll.end(mob.method_5628());
            return;
        }
        boolean dead = mob.method_29504();
        TitanBody.Stance stance = body.stance();
        boolean falling = dead || stance == TitanBody.Stance.FALLING || stance == TitanBody.Stance.DOWN;
        TitanRagdoll rag = TitanRagdoll.get(mob.method_5628());
        // A leftover ragdoll is ended as soon as the titan is neither falling nor rising.
        if (rag != null && !falling && stance != TitanBody.Stance.RISING) {
            TitanRagdoll.end(mob.method_5628());
            rag = null;
        }
        if (rag == null && falling && rig != null && legs != null) {
            boolean leftGone = !body.hasLeg(true);
            boolean rightGone = !body.hasLeg(false);
            // Death or the loss of both legs gives KNEEL; otherwise a carried or airborne body
            // goes LIMP, a tumbling one TUMBLEs, and anything else TRIPs.
            TitanRagdollSim.Mode mode = dead || (leftGone && rightGone)
                    ? TitanRagdollSim.Mode.KNEEL
                    : body.isCarried() || body.isAirborne()
                            ? TitanRagdollSim.Mode.LIMP
                            : body.isTumbling() ? TitanRagdollSim.Mode.TUMBLE : TitanRagdollSim.Mode.TRIP;
            float knelt = body.kneelAtFall();
            // The kneel is posed before the ragdoll starts so the simulation begins from the
            // kneeling bones.
            if (knelt > 0f) poseKneel(mob, rig, legs, knelt, partialTick);
            rag = TitanRagdoll.start(
                    mob,
                    getAnimationProcessor().getRegisteredBones(),
                    name -> getBone(name).orElse(null),
                    rig,
                    TitanArmRig.of(geoName, false),
                    legs, mode, leftGone, rightGone);
        }
        float ragWeight = 0f;
        if (rag != null) {
            // While falling the ragdoll fully owns the pose. While rising it fades out over the
            // RAGDOLL_OUT span: rising 0.175 gives t 0.5, smooth 0.5 and a ragdoll weight of 0.5.
            ragWeight = falling
                    ? 1f
                    : 1f - smooth(class_3532.method_15363(body.rising(partialTick) / RAGDOLL_OUT, 0f, 1f));
            if (ragWeight <= 0f) {
                TitanRagdoll.end(mob.method_5628());
                rag = null;
            }
        }
        // The fall tilt is skipped only when the ragdoll fully owns the pose.
        if (ragWeight < 1f) applyFall(mob, body, geoName, rig, legs, partialTick);
        float kneel = body.kneel(partialTick);
        if (kneel > 0f && rig != null && legs != null) poseKneel(mob, rig, legs, kneel, partialTick);
        if (rag != null) rag.apply(mob, partialTick, ragWeight);
        applyStomp(body, rig, legs, partialTick);
        if (geoName != null) TitanDebris.frame(mob, body, geoName, getAnimationProcessor().getRegisteredBones(),
                name -> getBone(name).orElse(null), partialTick);
    }

    /**
     * Raises the stomping leg by swinging its thigh and knee about model X. The sign depends on
     * whether the rig's root is flipped, and the bend scales linearly with stompLift.
     */
    private void applyStomp(TitanBody body, TitanArmRig rig, TitanLegRig legs, float partialTick) {
        float lift = body.stompLift(partialTick);
        if (lift <= 0f || rig == null || legs == null) return;
        TitanLegRig.Leg leg = body.isStompLeft() ? legs.left() : legs.right();
        float fz = rig.flippedRoot() ? 1f : -1f;
        swingInModel(leg.thigh(), -fz * lift * STOMP_THIGH);
        swingInModel(leg.knee(), fz * lift * STOMP_KNEE);
    }

    /**
     * Turns a bone about the model's X axis whatever its parents are rotated by. The parent
     * rotations are combined into above, and model X is carried into the parent frame with the
     * inverse. The turn is then put in front of the bone's own rotation.
     */
    private void swingInModel(String boneName, float angle) {
        if (boneName == null) return;
        GeoBone bone = getBone(boneName).orElse(null);
        if (bone == null) return;
        Quaternionf above = new Quaternionf();
        for (GeoBone p = bone.getParent(); p != null; p = p.getParent()) {
            above.premul(TitanReachClient.quat(new Quaternionf(), p.getRotX(), p.getRotY(), p.getRotZ()));
        }
        Vector3f axis = above.conjugate(new Quaternionf()).transform(new Vector3f(1f, 0f, 0f));
        Quaternionf turned = new Quaternionf().rotationAxis(angle, axis)
                .mul(TitanReachClient.quat(new Quaternionf(), bone.getRotX(), bone.getRotY(), bone.getRotZ()));
        float[] e = TitanReachClient.euler(turned);
        bone.setRotX(e[0]);
        bone.setRotY(e[1]);
        bone.setRotZ(e[2]);
        bone.resetStateChanges();
    }

    /**
     * Smoothstep: 0.25 gives 0.15625 and 0.5 gives 0.5, with flat ends at 0 and 1.
     */
    private static float smooth(float t) {
        return t * t * (3f - 2f * t);
    }

    /**
     * True for a dead titan, or one whose body cannot look unless it is only staggering; pose then
     * skips the head look.
     */
    private static boolean fallen(Object animatable) {
        if (!(animatable instanceof HeavyTitan titan)) return false;
        if (animatable instanceof class_1309 mob && mob.method_29504()) return true;
        return !titan.titanBody().canLook() && titan.titanBody().stance() != TitanBody.Stance.STAGGER;
    }

    /**
     * Lowers the root by kneelDrop * k and points each shin along kneelShin while the thigh keeps
     * its rest direction. The weight w reaches full strength by k = 0.25, because it is k * 4 put
     * through method_15363 between 0 and 1.
     */
    private void poseKneel(class_1297 titan, TitanArmRig rig,
            TitanLegRig legs, float k, float partialTick) {
        double drop = legs.kneelDrop() * k;
        GeoBone root = getBone(rig.spine()[0]).orElse(null);
        if (root != null) {
            root.setPosY(root.getPosY() - (float) (drop * 16.0));
            root.resetStateChanges();
        }
        Quaternionf chest = new Quaternionf();
        TitanReachClient.Pose reach = TitanReachClient.sample(titan.method_5628(), partialTick);
        // A live reach lean is honoured while kneeling, so thighs on the waist rotate with the
        // chest.
        if (reach != null && reach.spineWeight() > 0.01f) {
            boolean leadLeft = reach.armWeight(true) >= reach.armWeight(false);
            chest.slerp(reach.chain(leadLeft)[0],
                    class_3532.method_15363(reach.spineWeight(), 0f, 1f));
        }
        Quaternionf parent = legs.thighsOnWaist() ? chest : new Quaternionf();
        boolean flipped = rig.flippedRoot();
        float w = class_3532.method_15363(k * 4f, 0f, 1f);

        for (String name : legs.pinned()) {
            GeoBone bone = getBone(name).orElse(null);
            if (bone == null) continue;
            BoneSnapshot bind = bone.getInitialSnapshot();
            pose(bone, bind.getRotX(), bind.getRotY(), bind.getRotZ(), w);
        }

        for (TitanLegRig.Leg leg : new TitanLegRig.Leg[]{legs.left(), legs.right()}) {
            GeoBone thigh = getBone(leg.thigh()).orElse(null);
            GeoBone knee = getBone(leg.knee()).orElse(null);
            if (thigh == null || knee == null) continue;
            class_243 hip = legs.hipAfter(rig, parent, leg, drop);
            class_243 thighRest = leg.kneePivot().method_1020(leg.hip());
            // The knee is placed at hip plus the rest thigh offset, so only the shin moves.
            class_243 kneeAt = hip.method_1019(thighRest);
            class_243 footAt = kneeAt.method_1019(legs.kneelShin(leg, k, flipped).method_1021(leg.shinLength()));
            Quaternionf bt = bind(thigh);
            Quaternionf bk = bind(knee);
            Quaternionf rt = turn(thighRest, kneeAt.method_1020(hip));
            Quaternionf rk = turn(leg.ankle().method_1020(leg.kneePivot()), footAt.method_1020(kneeAt));
            Quaternionf thighWorld = new Quaternionf(rt).mul(bt);
            // Local thigh rotation = inverse of the parent turn times the world rotation, so the
            // world result is the same whether or not the thighs hang off the waist.
            setLocal(thigh, new Quaternionf(parent).conjugate().mul(thighWorld), w);
            Quaternionf shinWorld = new Quaternionf(rk).mul(bt).mul(bk);
            setLocal(knee, new Quaternionf(thighWorld).conjugate().mul(shinWorld), w);
            Quaternionf above = new Quaternionf(shinWorld);
            Quaternionf restAbove = new Quaternionf(bt).mul(bk);
            for (String name : leg.between()) {
                GeoBone bone = getBone(name).orElse(null);
                if (bone == null) continue;
                Quaternionf b = bind(bone);
                setLocal(bone, b, w);
                above.mul(b);
                restAbove.mul(b);
            }
            GeoBone foot = leg.foot() == null ? null : getBone(leg.foot()).orElse(null);
            if (foot != null) {
                Quaternionf footWorld = new Quaternionf(rk).mul(rk).mul(restAbove).mul(bind(foot));
                setLocal(foot, above.conjugate().mul(footWorld), w);
            }
        }

    }

    /**
     * Tips the body over by tilt about X, bends the legs for a buckle, lifts the body so it rests
     * on its front or legs, plants the hands, and then applies the flop swings.
     */
    private void applyFall(class_1309 mob, TitanBody body, String geoName,
            TitanArmRig rig, TitanLegRig legs, float partialTick) {
        float tilt = body.tilt(partialTick);
        float buckle = body.buckle(partialTick);
        float flop = body.flop(partialTick);
        if (tilt == 0f && buckle == 0f && Math.abs(flop) < 0.001f) return;

        float crouch = 0f;
        // Buckle is scaled down as tilt grows, so a body lying flat no longer bends its legs.
        float bend = buckle * class_3532.method_15362(tilt);
        // A buckle bends the legs and lowers the body with them.
        if (rig != null && legs != null && bend > 0f) {
            crouch = (float) (bend * legs.maxDrop());
            // Leg weight reaches 1 once bend is 0.25.
            poseLegs(rig, legs, new Quaternionf(), crouch,
                    class_3532.method_15363(bend * 4f, 0f, 1f));
        }

        float width = mob.method_17681() / mob.method_55693();
        // The lift grows with tilt so the chest rests on the ground. It is then raised further if
        // the bent legs would dip below their girth.
        float lift = width * FRONT * class_3532.method_15374(tilt);
        if (rig != null && legs != null) {
            lift = Math.max(lift, legClearance(rig, legs, crouch, tilt, width * LEG_GIRTH));
        }
        Quaternionf over = new Quaternionf().rotationX(-tilt);
        String rootName = rig == null ? null : rig.spine()[0];
        for (GeoBone bone : getAnimationProcessor().getRegisteredBones()) {
            // Only top-level bones are tipped; their children follow by hierarchy, and only the root takes the crouch drop.
            if (bone.getParent() != null) continue;
            float drop = bone.getName().equals(rootName) ? crouch * 16f : 0f;
            tip(bone, over, drop, lift * 16f);
        }
        // plantHands needs the crouch and lift used for the tip so the hands are solved in the
        // same tipped frame.
        if (rig != null) plantHands(body, geoName, tilt, crouch, lift, body.brace(partialTick), partialTick);
        if (rig == null || Math.abs(flop) < 0.001f) return;

        float fz = rig.flippedRoot() ? 1f : -1f;
        swing(rig.leanBone(), fz * flop * FLOP_CHEST);
        for (String head : HEAD_BONES) swing(head, fz * flop * FLOP_HEAD);
        for (int side = 0; side < 2; side++) {
            TitanArmRig arm = TitanArmRig.of(geoName, side == 0);
            if (arm == null) continue;
            swing(arm.upperArm(), -fz * flop * FLOP_ARM);
            // The elbow uses the magnitude of flop, so it bends the same way whichever way the
            // body flops.
            swing(arm.lowerArm(), -fz * Math.abs(flop) * FLOP_ELBOW);
        }
    }

    // Solve the arms against the lying body itself, so a hand meets the ground beside it.
    private void plantHands(TitanBody body, String geoName, float tilt, float crouch, float lift, float weight, float partialTick) {
        // Skips a negligible brace, and skips any arm that is not fully grown, because limb index
        // 1 is left and 2 is right as in showLimbs.
        if (weight <= 0.01f) return;
        Quaternionf over = new Quaternionf().rotationX(-tilt);
        Quaternionf back = new Quaternionf(over).conjugate();
        for (int side = 0; side < 2; side++) {
            boolean left = side == 0;
            TitanArmRig arm = TitanArmRig.of(geoName, left);
            if (arm == null || body.limb(left ? 1 : 2, partialTick) < 1f) continue;
            float flip = arm.flippedRoot() ? -1f : 1f;
            float reach = (float) arm.reachBlocks();
            class_243 s = TitanReachSolver.shoulderModel(arm, 0f, 0f);
            // The shoulder is mirrored for flipped rigs, lowered by the crouch, tipped and lifted
            // the same way as the body in applyFall, giving its position on the lying body.
            Vector3f at = over.transform(new Vector3f((float) s.field_1352 * flip, (float) s.field_1351 - crouch, (float) s.field_1350 * flip)).add(0f, lift, 0f);
            // The hand lands out to the side, a little ahead of the shoulder, just above the ground.
            Vector3f hand = new Vector3f(at.x * HAND_OUT, reach * HAND_THICK, at.z - reach * HAND_AHEAD);
            // The ground target is taken back into the untipped body frame by removing the lift
            // and undoing the tilt, then mirrored back, so the solver can work against an upright
            // body.
            Vector3f m = back.transform(hand.sub(0f, lift, 0f));
            class_243 target = new class_243(m.x * flip, m.y, m.z * flip);
            TitanReachSolver.ChainPose pose = TitanReachSolver.armOnBody(arm, target, new TitanReachSolver.Body(new Quaternionf(), crouch));
            poseJoint(arm.shoulderBone(), pose.shoulder(), weight);
            poseJoint(arm.upperArm(), pose.upper(), weight);
            poseJoint(arm.lowerArm(), pose.elbow(), weight);
        }
    }

    // Carry a bone's rotation and pivot through a model-space turn, weight left out: a crumple commits.
    private static void tip(GeoBone bone, Quaternionf over, float drop, float lift) {
        // The tilt is put in front of the bone's existing rotation, turning it in model space.
        Quaternionf turned = new Quaternionf(over).mul(
                TitanReachClient.quat(new Quaternionf(), bone.getRotX(), bone.getRotY(), bone.getRotZ()));
        float[] e = TitanReachClient.euler(turned);
        // A bone's world point is its pivot minus its position, so the point to turn is there.
        Vector3f at = new Vector3f(-bone.getPosX() + bone.getPivotX(),
                bone.getPosY() - drop + bone.getPivotY(),
                bone.getPosZ() + bone.getPivotZ());
        // The pivot-relative point is turned and the position is rebuilt from it, so the bone
        // swings about the model origin rather than its own pivot; the X sign is negated going in
        // and out. The drop is applied before the turn and the lift after it, so the lift is
        // always straight up.
        over.transform(at);
        bone.setRotX(e[0]);
        bone.setRotY(e[1]);
        bone.setRotZ(e[2]);
        bone.setPosX(-(at.x - bone.getPivotX()));
        bone.setPosY(at.y - bone.getPivotY() + lift);
        bone.setPosZ(at.z - bone.getPivotZ());
        bone.resetStateChanges();
    }

    /**
     * Unlike swingInModel, rotateX is applied after the current rotation, so the angle turns about
     * the bone's own X axis.
     */
    private void swing(String boneName, float angle) {
        if (boneName == null) return;
        GeoBone bone = getBone(boneName).orElse(null);
        if (bone == null) return;
        Quaternionf turned = TitanReachClient.quat(new Quaternionf(), bone.getRotX(), bone.getRotY(), bone.getRotZ())
                .rotateX(angle);
        float[] e = TitanReachClient.euler(turned);
        bone.setRotX(e[0]);
        bone.setRotY(e[1]);
        bone.setRotZ(e[2]);
        bone.resetStateChanges();
    }

    /**
     * Limb indices are 0 for the left knee, 1 and 2 for the left and right lower arms, and 3 for
     * the right knee; hiding a knee or lower arm also hides what hangs below it.
     */
    private void showLimbs(TitanBody body, String geoName, TitanLegRig legs, float partialTick) {
        if (legs != null) {
            showLimb(legs.left().knee(), body.limb(0, partialTick));
            showLimb(legs.right().knee(), body.limb(3, partialTick));
        }
        for (int side = 0; side < 2; side++) {
            TitanArmRig arm = TitanArmRig.of(geoName, side == 0);
            if (arm != null) showLimb(arm.lowerArm(), body.limb(side == 0 ? 1 : 2, partialTick));
        }
    }

    private void showLimb(String boneName, float grown) {
        if (boneName == null) return;
        GeoBone bone = getBone(boneName).orElse(null);
        if (bone == null) return;
        // Growth at or below 0.001 hides the bone. Between that and 1 it scales uniformly, and at
        // 1 or more the clip scale is left alone.
        boolean gone = grown <= 0.001f;
        bone.setHidden(gone);
        if (!gone && grown < 1f) {
            bone.setScaleX(grown);
            bone.setScaleY(grown);
            bone.setScaleZ(grown);
            bone.resetStateChanges();
        }
    }

    /**
     * Bends both legs to carry the body down by crouch while the ankles stay put. Pinned bones are
     * eased to bind, then each thigh and knee is aimed at the solved knee and foot points from
     * legJoints.
     */
    private void poseLegs(TitanArmRig arm, TitanLegRig legs, Quaternionf chest, float crouch, float w) {
        for (String name : legs.pinned()) {
            GeoBone bone = getBone(name).orElse(null);
            if (bone == null) continue;
            BoneSnapshot bind = bone.getInitialSnapshot();
            pose(bone, bind.getRotX(), bind.getRotY(), bind.getRotZ(), w);
        }
        // Thighs follow the chest turn only when they hang off the waist.
        Quaternionf parent = legs.thighsOnWaist() ? chest : new Quaternionf();
        for (TitanLegRig.Leg leg : new TitanLegRig.Leg[]{legs.left(), legs.right()}) {
            GeoBone thigh = getBone(leg.thigh()).orElse(null);
            GeoBone knee = getBone(leg.knee()).orElse(null);
            if (thigh == null || knee == null) continue;
            class_243[] joints = legJoints(arm, legs, leg, chest, crouch);
            if (joints == null) continue;
            class_243 hip = joints[0];
            class_243 kneeAt = joints[1];
            class_243 footAt = joints[2];
            class_243 ankle = leg.ankle();
            Quaternionf bt = bind(thigh);
            Quaternionf bk = bind(knee);
            // Each bone is turned by the shortest rotation from its rest direction to its solved
            // direction, and that rotation is applied on top of its bind rotation.
            Quaternionf rt = turn(leg.kneePivot().method_1020(leg.hip()), kneeAt.method_1020(hip));
            Quaternionf rk = turn(ankle.method_1020(leg.kneePivot()), footAt.method_1020(kneeAt));
            Quaternionf thighWorld = new Quaternionf(rt).mul(bt);
            setLocal(thigh, new Quaternionf(parent).conjugate().mul(thighWorld), w);
            Quaternionf shinWorld = new Quaternionf(rk).mul(bt).mul(bk);
            setLocal(knee, new Quaternionf(thighWorld).conjugate().mul(shinWorld), w);
            // Every bone from an angling knee to the foot is posed, or the leg bends at the knee and stays straight below.
            Quaternionf above = new Quaternionf(shinWorld);
            Quaternionf restAbove = new Quaternionf(bt).mul(bk);
            for (String name : leg.between()) {
                GeoBone bone = getBone(name).orElse(null);
                if (bone == null) continue;
                Quaternionf b = bind(bone);
                setLocal(bone, b, w);
                above.mul(b);
                restAbove.mul(b);
            }
            GeoBone foot = leg.foot() == null ? null : getBone(leg.foot()).orElse(null);
            if (foot != null) {
                // The foot is given its rest world rotation under the new shin, so it stays level
                // while the shin tilts.
                Quaternionf footRest = new Quaternionf(restAbove).mul(bind(foot));
                setLocal(foot, above.conjugate().mul(footRest), w);
            }
        }
    }

    /**
     * Bind-pose rotation of a bone as a quaternion built with TitanReachClient.quat.
     */
    private static Quaternionf bind(GeoBone bone) {
        BoneSnapshot b = bone.getInitialSnapshot();
        return TitanReachClient.quat(new Quaternionf(), b.getRotX(), b.getRotY(), b.getRotZ());
    }

    /**
     * Shortest rotation taking the direction of from onto the direction of to; only the directions
     * matter, not the lengths.
     */
    private static Quaternionf turn(class_243 from, class_243 to) {
        return new Quaternionf().rotationTo((float) from.field_1352, (float) from.field_1351, (float) from.field_1350, (float) to.field_1352, (float) to.field_1351, (float) to.field_1350);
    }

    /**
     * Blends a bone toward a local rotation by w through pose, which also eases its position
     * offset.
     */
    private static void setLocal(GeoBone bone, Quaternionf local, float w) {
        float[] e = TitanReachClient.euler(local);
        pose(bone, e[0], e[1], e[2], w);
    }

    /**
     * A right hand gets the negated angle: a gripping right upper finger targets -45 degrees and
     * an open one 40 degrees.
     */
    private void poseFingers(TitanArmRig rig, boolean left, float weight, boolean gripping) {
        if (!rig.hasFingers()) return;
        float mirror = left ? 1f : -1f;
        curl(rig.upperFingers(), weight, mirror * (gripping ? GRIP_UPPER : OPEN_UPPER));
        curl(rig.lowerFingers(), weight, mirror * (gripping ? GRIP_LOWER : OPEN_LOWER));
        curl(rig.thumb(), weight, mirror * (gripping ? GRIP_THUMB : OPEN_THUMB));
    }

    private void curl(String boneName, float weight, float targetDegrees) {
        if (boneName == null) return;
        GeoBone bone = getBone(boneName).orElse(null);
        if (bone == null) return;

        float target = targetDegrees * 0.017453292f;
        // Only Z is blended, from the current clip value toward the target by the arm weight.
        bone.setRotZ(class_3532.method_16439(weight, bone.getRotZ(), target));
        bone.markRotationAsChanged();
    }

    /**
     * Compares where the bones put the shoulder and hand against where the reach solver expects
     * them, then logs both offsets and their lengths. It runs at most once per 40 of method_8510
     * for each entity id.
     */
    private void verifyFrame(class_1297 titan, TitanArmRig rig, String geoName,
                             boolean left, float partialTick) {
        long now = titan.method_37908().method_8510();
        Long last = lastVerify.get(titan.method_5628());
        if (last != null && now - last < 40L) return;
        lastVerify.put(titan.method_5628(), now);

        GeoBone handBone = getBone(rig.hand()).orElse(null);
        GeoBone upperBone = getBone(rig.upperArm()).orElse(null);
        if (handBone == null || upperBone == null) return;

        // The body yaw is taken from the generic entity fields and replaced by the class_1309 body
        // fields when they exist.
        float yBodyRot = class_3532.method_17821(partialTick, titan.field_5982, titan.method_36454());
        if (titan instanceof class_1309 mob) {
            yBodyRot = class_3532.method_17821(partialTick, mob.field_6220, mob.field_6283);
        }
        class_243 pos = titan.method_30950(partialTick);

        TitanReachState state = TitanReach.get(titan.method_5628());
        // Nothing is logged without reach state or a solver hand position for this side.
        if (state == null) return;
        class_243 handSolver = state.handPosition(geoName, titan.method_19538(), yBodyRot, left);
        if (handSolver == null) return;
        float scale = titan instanceof class_1309 living ? living.method_55693() : 1f;
        class_243 shoulderBones = TitanBoneCache.getAnimatedBoneWorldPos(upperBone, pos, yBodyRot, scale);
        // The solver shoulder offset from the entity is scaled by the entity scale so it matches
        // the scaled bone positions.
        class_243 shoulderSolver = titan.method_19538().method_1019(TitanReachSolver.shoulderWorld(rig,
                titan.method_19538(), yBodyRot, state.leanPitch(), state.leanYaw()).method_1020(titan.method_19538()).method_1021(scale));
        class_243 handBones = TitanBoneCache.getAnimatedBoneWorldPos(handBone, pos, yBodyRot, scale);
        class_243 ds = shoulderBones.method_1020(shoulderSolver);
        class_243 dh = handBones.method_1020(handSolver);
        DannysAot.LOGGER.info(
            "[TitanReach] {} {} | shoulder d=({}, {}, {}) |{}| = {} | hand d=({}, {}, {}) |{}| = {}",
            geoName, left ? "L" : "R",
            String.format("%.2f", ds.field_1352), String.format("%.2f", ds.field_1351), String.format("%.2f", ds.field_1350),
            "", String.format("%.2f", ds.method_1033()),
            String.format("%.2f", dh.field_1352), String.format("%.2f", dh.field_1351), String.format("%.2f", dh.field_1350),
            "", String.format("%.2f", dh.method_1033())
        );
    }

    private static String fmt(class_243 v) {
        return String.format("(%.2f, %.2f, %.2f)", v.field_1352, v.field_1351, v.field_1350);
    }

    /**
     * Time of the last verifyFrame log per entity id, shared across all instances of this model.
     */
    private static final Map<Integer, Long> lastVerify =
            new ConcurrentHashMap<>();

    /**
     * Rotates a bone to its bind rotation followed by the given turn, blended in by weight, so
     * reach and solver chains are offsets from bind rather than from the clip.
     */
    private void poseJoint(String boneName, Quaternionf rotation, float weight) {
        if (boneName == null) return;
        GeoBone bone = getBone(boneName).orElse(null);
        if (bone == null) return;
        BoneSnapshot bind = bone.getInitialSnapshot();
        Quaternionf target = TitanReachClient.quat(new Quaternionf(),
                bind.getRotX(), bind.getRotY(), bind.getRotZ()).mul(rotation);
        float[] e = TitanReachClient.euler(target);
        pose(bone, e[0], e[1], e[2], weight);
    }

    /**
     * Removes an applied rotation from bones by putting its inverse in front of their current
     * rotation, slerped in by weight, so children of a turned parent keep their world facing.
     */
    private void counterRotate(String[] bones, Quaternionf applied, float weight) {
        if (bones == null) return;
        for (String name : bones) {
            GeoBone bone = getBone(name).orElse(null);
            if (bone == null) continue;
            Quaternionf clip = TitanReachClient.quat(new Quaternionf(), bone.getRotX(), bone.getRotY(), bone.getRotZ());
            Quaternionf target = new Quaternionf(applied).conjugate().mul(clip);
            float[] e = TitanReachClient.euler(clip.slerp(target, class_3532.method_15363(weight, 0f, 1f)));
            bone.setRotX(e[0]);
            bone.setRotY(e[1]);
            bone.setRotZ(e[2]);
            bone.resetStateChanges();
        }
    }

    /**
     * Shared blend: the rotation is slerped from the current pose to the target by weight, held
     * between 0 and 1. The position is passed through method_16439 toward 0 with the same weight,
     * so full weight also clears any clip offset.
     */
    private static void pose(GeoBone bone, float targetX, float targetY, float targetZ, float weight) {
        Quaternionf from = TitanReachClient.quat(new Quaternionf(), bone.getRotX(), bone.getRotY(), bone.getRotZ());
        Quaternionf to = TitanReachClient.quat(new Quaternionf(), targetX, targetY, targetZ);
        from.slerp(to, class_3532.method_15363(weight, 0f, 1f));
        float[] euler = TitanReachClient.euler(from);
        bone.setRotX(euler[0]);
        bone.setRotY(euler[1]);
        bone.setRotZ(euler[2]);
        bone.setPosX(class_3532.method_16439(weight, bone.getPosX(), 0f));
        bone.setPosY(class_3532.method_16439(weight, bone.getPosY(), 0f));
        bone.setPosZ(class_3532.method_16439(weight, bone.getPosZ(), 0f));
        bone.resetStateChanges();
    }

    /**
     * Model path without folders and the .geo suffix: "geo/titan.geo.json" gives "titan". Without
     * a slash it starts at 0, and without ".geo" the result is null.
     */
    private String geoNameOf(T animatable) {
        class_2960 res = getModelResource(animatable);
        if (res == null) return null;
        String path = res.method_12832();
        int slash = path.lastIndexOf('/');
        int dot = path.indexOf(".geo");
        if (dot < 0) return null;
        return path.substring(slash + 1, dot);
    }

    /**
     * Subclasses return true when their model has its own death animation, letting diesByOwnClip
     * hand the dead body to that clip.
     */
    protected boolean playsOwnDeathClip() {
        return false;
    }

    /**
     * False unless the subclass opts in. Otherwise it is true once a class_1309 is dead, or a
     * Fritz or small titan reports isDead.
     */
    protected boolean diesByOwnClip(T animatable) {
        if (!playsOwnDeathClip()) return false;
        if (animatable instanceof class_1309 living && living.method_29504()) return true;
        if (animatable instanceof FritzTitanEntity fritz && fritz.isDead()) return true;
        if (animatable instanceof SmallTitanEntity small && small.isDead()) return true;
        return false;
    }

    /**
     * Sign hooks for the head look; a subclass returns -1 to invert pitch or yaw for its rig.
     */
    protected float headPitchSign() {
        return 1f;
    }

    protected float headYawSign() {
        return 1f;
    }
}
