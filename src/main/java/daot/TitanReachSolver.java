/*
 * Maps world-space reach targets into a titan's model space, works out how its torso and arm
 * should pose to touch them, and maps the result back to world space. worldToModel and
 * modelToWorld rotate by a yaw taken from yBodyRot and can apply a half-turn flip, while pivot
 * turns the rig's pixel pivots into blocks. solve and handPosition lean the torso by given angles
 * and run TitanArmIK on the arm in the unleaned frame. solveChain instead lets bodyToward pick a
 * chest rotation and crouch, then armOnBody fits the two-bone arm on that body to produce a
 * ChainPose. chainShoulderWorld and chainHandWorld push that pose through TitanArmChain forward
 * kinematics over the bones built by chain, subtracting crouch after the chain just as armOnBody
 * does.
 */
package daot;

import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TitanReachSolver {
    /**
     * Largest chest fold in degrees, reached at bend 1; bodyToward scales it by the clamped bend.
     */
    public static final double MAX_FOLD = 90.0;

    /**
     * Share of the horizontal heading to the target that the chest turns through, before the
     * MAX_TURN cap of 35 degrees.
     */
    private static final double TURN_SHARE = 0.55;
    private static final double MAX_TURN = 35.0;
    /**
     * bodyToward accepts a body pose once the shoulder is within this fraction of
     * rig.reachBlocks(); for example 0.85 × 4 = 3.4 blocks.
     */
    private static final double COMFORT = 0.85;
    /**
     * Pole weights used in armOnBody: the elbow is pulled down by 1, out to the arm's side by 0.55
     * and back by 0.45 against model forward.
     */
    private static final double POLE_DOWN = 1.0;
    private static final double POLE_OUT = 0.55;
    private static final double POLE_BACK = 0.45;
    /**
     * Sweep fractions in bodyToward: fold reaches its maximum at 0.7 of the sweep, and crouch
     * starts at 0.3 and reaches its maximum at 1.
     */
    private static final double FOLD_BY = 0.7;
    private static final double CROUCH_FROM = 0.3;

    /**
     * Result of solve: the lean angles in radians, passed through unchanged, plus the arm pose in
     * the leaned shoulder frame.
     */
    public static final record Reach(float leanPitch, float leanYaw, TitanArmIK.Pose arm) {
        public static final Reach REST = new Reach(0.0F, 0.0F, TitanArmIK.Pose.REST);
    }

    private TitanReachSolver() {
    }

    /**
     * A flip negates x and z (a half-turn about Y); the vector is then rotated by 180 − yBodyRot
     * about Y and translated by entityPos. Example: yBodyRot 180 gives zero yaw, so model (1,0,0)
     * lands at entityPos+(1,0,0), while yBodyRot 90 sends it to entityPos+(0,0,−1).
     */
    public static class_243 modelToWorld(class_243 model, class_243 entityPos, float yBodyRot, boolean flippedRoot) {
        class_243 m = flippedRoot ? new class_243(-model.field_1352, model.field_1351, -model.field_1350) : model;
        double yaw = Math.toRadians(180.0 - yBodyRot);
        double cos = Math.cos(yaw);
        double sin = Math.sin(yaw);
        return new class_243(entityPos.field_1352 + m.field_1352 * cos + m.field_1350 * sin,
                entityPos.field_1351 + m.field_1351,
                entityPos.field_1350 + -m.field_1352 * sin + m.field_1350 * cos);
    }

    /**
     * Exact inverse of modelToWorld: it undoes the translation, then the rotation (transposed),
     * then the flip, in the reverse of the forward order.
     */
    public static class_243 worldToModel(class_243 world, class_243 entityPos, float yBodyRot, boolean flippedRoot) {
        double dx = world.field_1352 - entityPos.field_1352;
        double dy = world.field_1351 - entityPos.field_1351;
        double dz = world.field_1350 - entityPos.field_1350;
        double yaw = Math.toRadians(180.0 - yBodyRot);
        double cos = Math.cos(yaw);
        double sin = Math.sin(yaw);
        class_243 m = new class_243(dx * cos - dz * sin, dy, dx * sin + dz * cos);
        return flippedRoot ? new class_243(-m.field_1352, m.field_1351, -m.field_1350) : m;
    }

    /**
     * Outer reach in blocks: the shoulder's distance from the lean pivot, plus the arm's reach,
     * plus the legs' maximum drop when a TitanLegRig exists under the rig's name.
     */
    public static double reachRadiusBlocks(TitanArmRig rig) {
        TitanLegRig legs = TitanLegRig.of(TitanArmRig.nameOf(rig));
        return shoulderOffsetBlocks(rig) + rig.reachBlocks() + (legs == null ? 0.0 : legs.maxDrop());
    }

    public static double shoulderOffsetBlocks(TitanArmRig rig) {
        return armPivot(rig).method_1020(leanPivot(rig)).method_1033();
    }

    public static class_243 waistWorld(TitanArmRig rig, class_243 entityPos, float yBodyRot) {
        return modelToWorld(leanPivot(rig), entityPos, yBodyRot, rig.flippedRoot());
    }

    /**
     * Returns {pitch, yaw} in radians that turn the offset from lean pivot to arm so it points
     * along the direction to the target. Pitch is chosen first so the rotated offset's vertical
     * part equals len × d.y, because the yaw applied afterwards leaves y untouched; yaw then lines
     * up the horizontal headings.
     */
    public static float[] aimShoulderAt(TitanArmRig rig, class_243 targetModel) {
        class_243 pivot = leanPivot(rig);
        class_243 o = armPivot(rig).method_1020(pivot);
        class_243 delta = targetModel.method_1020(pivot);
        double len = o.method_1033();
        // Degenerate cases, where there is no offset to aim or the target sits on the pivot,
        // return zero angles.
        if (len < 1.0E-6 || delta.method_1027() < 1.0E-8) return new float[]{0.0F, 0.0F};
        class_243 d = delta.method_1029();
        // The equation o.y·cos p − o.z·sin p = c becomes r·cos(p − phi) = c with a = o.y and b =
        // −o.z, so p = phi − acos(c/r). Clamping the ratio to [−1,1] gives the nearest pitch when
        // no exact one exists.
        double a = o.field_1351;
        double b = -o.field_1350;
        double c = len * d.field_1351;
        double r = Math.hypot(a, b);
        double pitch;
        // When the offset lies along x alone, pitch cannot change its height.
        if (r < 1.0E-9) {
            pitch = 0.0;
        } else {
            double phi = Math.atan2(b, a);
            double ratio = class_3532.method_15350(c / r, -1.0, 1.0);
            pitch = phi - Math.acos(ratio);
        }
        double cx = Math.cos(pitch);
        double sx = Math.sin(pitch);
        // uz is the offset's z after the pitch, which leaves x unchanged. Yaw about Y adds to
        // atan2(x, z), so the difference between the two headings is the yaw needed.
        double uz = o.field_1351 * sx + o.field_1350 * cx;
        double yaw = Math.atan2(d.field_1352, d.field_1350) - Math.atan2(o.field_1352, uz);
        // Both angles go through the degree helper and are turned back into radians by 0.017453292
        // (π/180).
        return new float[]{(float) class_3532.method_15338(Math.toDegrees(pitch)) * 0.017453292F,
                (float) class_3532.method_15338(Math.toDegrees(yaw)) * 0.017453292F};
    }

    /**
     * Converts pixels to blocks by dividing by 16 and negates x. Example: (8, 24, 0) becomes
     * (−0.5, 1.5, 0).
     */
    private static class_243 pivot(double x, double y, double z) {
        return new class_243(-x / 16.0, y / 16.0, z / 16.0);
    }

    public static class_243 geoPivot(double x, double y, double z) {
        return pivot(x, y, z);
    }

    private static class_243 leanPivot(TitanArmRig rig) {
        return pivot(rig.leanX(), rig.leanY(), rig.leanZ());
    }

    private static class_243 armPivot(TitanArmRig rig) {
        return pivot(rig.armX(), rig.armY(), rig.armZ());
    }

    /**
     * Shoulder position after leaning: the arm pivot's offset is rotated about the lean pivot by
     * pitch (about X) and then by yaw (about Y).
     */
    public static class_243 shoulderModel(TitanArmRig rig, float leanPitch, float leanYaw) {
        class_243 pivot = leanPivot(rig);
        class_243 offset = armPivot(rig).method_1020(pivot);
        return pivot.method_1019(rotate(offset, leanPitch, leanYaw));
    }

    public static class_243 shoulderWorld(TitanArmRig rig, class_243 entityPos, float yBodyRot, float leanPitch, float leanYaw) {
        return modelToWorld(shoulderModel(rig, leanPitch, leanYaw), entityPos, yBodyRot, rig.flippedRoot());
    }

    /**
     * Puts the target and the elbow pole into the unleaned shoulder frame so TitanArmIK works
     * without lean; the target is clamped to the arm's full length, upperLen + foreLen, before
     * solving.
     */
    public static Reach solve(TitanArmRig rig, class_243 entityPos, float yBodyRot, class_243 worldTarget, float leanPitch, float leanYaw, boolean left) {
        class_243 targetModel = worldToModel(worldTarget, entityPos, yBodyRot, rig.flippedRoot());
        class_243 shoulder = shoulderModel(rig, leanPitch, leanYaw);
        // unrotate removes the lean, giving the same frame that handPosition later rotates back
        // out of.
        class_243 local = unrotate(targetModel.method_1020(shoulder), leanPitch, leanYaw);
        class_243 pole = unrotate(TitanArmIK.elbowPole(left), leanPitch, leanYaw);
        double upperLen = rig.upperLength() / 16.0;
        double foreLen = rig.foreLength() / 16.0;
        class_243 reachable = TitanArmIK.clampToShoulder(local, left, upperLen + foreLen, pole);
        TitanArmIK.Pose pose = TitanArmIK.solve(reachable, upperLen, foreLen, pole);
        return new Reach(leanPitch, leanYaw, pose);
    }

    /**
     * Reverse path of solve: the IK hand in the shoulder frame is rotated by the lean, offset by
     * the leaned shoulder and then mapped to world space.
     */
    public static class_243 handPosition(TitanArmRig rig, class_243 entityPos, float yBodyRot, Reach reach) {
        class_243 local = TitanArmIK.handPosition(reach.arm(), rig.upperLength() / 16.0, rig.foreLength() / 16.0);
        class_243 model = shoulderModel(rig, reach.leanPitch(), reach.leanYaw()).method_1019(rotate(local, reach.leanPitch(), reach.leanYaw()));
        return modelToWorld(model, entityPos, yBodyRot, rig.flippedRoot());
    }

    private static class_243 rotate(class_243 v, float rotX, float rotY) {
        double cx = Math.cos(rotX);
        double sx = Math.sin(rotX);
        double y = v.field_1351 * cx - v.field_1350 * sx;
        double z = v.field_1351 * sx + v.field_1350 * cx;
        double cy = Math.cos(rotY);
        double sy = Math.sin(rotY);
        return new class_243(v.field_1352 * cy + z * sy, y, -v.field_1352 * sy + z * cy);
    }

    /**
     * Inverse of rotate: it undoes yaw before pitch, the reverse order; swapping the two gives a
     * different vector once both angles are nonzero.
     */
    private static class_243 unrotate(class_243 v, float rotX, float rotY) {
        double cy = Math.cos(-rotY);
        double sy = Math.sin(-rotY);
        double x = v.field_1352 * cy + v.field_1350 * sy;
        double z = -v.field_1352 * sy + v.field_1350 * cy;
        double cx = Math.cos(-rotX);
        double sx = Math.sin(-rotX);
        return new class_243(x, v.field_1351 * cx - z * sx, v.field_1351 * sx + z * cx);
    }

    /**
     * Local joint rotations for the four bones from chain, plus a vertical crouch in blocks that
     * is subtracted after forward kinematics.
     */
    public static final record ChainPose(Quaternionf chest, Quaternionf shoulder, Quaternionf upper, Quaternionf elbow, float crouch) {
        public static ChainPose rest() {
            return new ChainPose(new Quaternionf(), new Quaternionf(), new Quaternionf(), new Quaternionf(), 0.0F);
        }

        /**
         * Deep copy with new quaternions, so changes to the copy leave this pose alone.
         */
        public ChainPose copy() {
            return new ChainPose(new Quaternionf(this.chest), new Quaternionf(this.shoulder), new Quaternionf(this.upper), new Quaternionf(this.elbow), this.crouch);
        }

        /**
         * Same order as the bones from chain; the quaternions are shared, not copied.
         */
        Quaternionf[] array() {
            return new Quaternionf[]{this.chest, this.shoulder, this.upper, this.elbow};
        }
    }

    public static TitanArmChain.Bone[] chain(TitanArmRig rig) {
        return chain(rig, 1.0F);
    }

    /**
     * Each bone offset is its joint's pivot relative to the previous one: lean from the origin,
     * shoulder from lean, arm from shoulder, then the elbow upperLength/16 below the arm joint.
     * The waist receives bend and the forward sign, +1 for a flipped root and −1 otherwise.
     */
    public static TitanArmChain.Bone[] chain(TitanArmRig rig, float bend) {
        class_243 lean = leanPivot(rig);
        class_243 shoulder = pivot(rig.shoulderX(), rig.shoulderY(), rig.shoulderZ());
        class_243 arm = armPivot(rig);
        return new TitanArmChain.Bone[]{new TitanArmChain.Bone(vec(lean), TitanArmChain.waist(bend, rig.flippedRoot() ? 1.0F : -1.0F)), new TitanArmChain.Bone(vec(shoulder.method_1020(lean)), TitanArmChain.SHOULDER), new TitanArmChain.Bone(vec(arm.method_1020(shoulder)), TitanArmChain.UPPER_ARM), new TitanArmChain.Bone(new Vector3f(0.0F, (float) (-rig.upperLength() / 16.0), 0.0F), TitanArmChain.ELBOW)};
    }

    /**
     * Forearm end relative to the elbow, hanging along −Y like the upper-arm bone.
     */
    public static Vector3f tip(TitanArmRig rig) {
        return new Vector3f(0.0F, (float) (-rig.foreLength() / 16.0), 0.0F);
    }

    public static ChainPose solveChain(TitanArmRig rig, class_243 entityPos, float yBodyRot, class_243 worldTarget, ChainPose seed, float bend) {
        return solveChain(rig, entityPos, yBodyRot, worldTarget, seed, bend, false);
    }

    /**
     * Works in two stages: bodyToward picks chest and crouch for the model-space target, then
     * armOnBody fits the arm on that body.
     */
    public static ChainPose solveChain(TitanArmRig rig, class_243 entityPos, float yBodyRot, class_243 worldTarget, ChainPose seed, float bend, boolean kneeling) {
        class_243 t = worldToModel(worldTarget, entityPos, yBodyRot, rig.flippedRoot());
        return armOnBody(rig, t, bodyToward(rig, t, bend, kneeling));
    }

    public static final record Body(Quaternionf chest, double crouch) {
    }

    /**
     * Sign of model forward along z: +1 for a flipped root, −1 otherwise.
     */
    private static double fwd(TitanArmRig rig) {
        return rig.flippedRoot() ? 1.0 : -1.0;
    }

    public static Body bodyToward(TitanArmRig rig, class_243 targetModel, float bend) {
        return bodyToward(rig, targetModel, bend, false);
    }

    /**
     * Turns the chest toward the target, then sweeps 101 fold and crouch levels starting from
     * upright. It returns the first level whose shoulder lies within the comfort distance, so the
     * least bending that suffices wins.
     */
    public static Body bodyToward(TitanArmRig rig, class_243 targetModel, float bend, boolean kneeling) {
        double fz = fwd(rig);
        class_243 lean = leanPivot(rig);
        class_243 d = targetModel.method_1020(lean);
        double turn = 0.0;
        // Turning is skipped when the target is within 0.01 blocks of the lean pivot horizontally.
        if (d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350 > 1.0E-4) {
            // Heading is measured relative to model forward; the chest turns 55% of it, capped at
            // ±35°. Example: 40° gives 22°, while 90° gives 49.5°, which is capped to 35°.
            double full = Math.atan2(d.field_1352 * fz, d.field_1350 * fz);
            double max = Math.toRadians(MAX_TURN);
            turn = Math.max(-max, Math.min(max, full * TURN_SHARE));
        }
        // When kneeling, the legs are ignored, so no drop is added.
        TitanLegRig legs = kneeling ? null : TitanLegRig.of(TitanArmRig.nameOf(rig));
        double allow = Math.max(0.0F, Math.min(1.0F, bend));
        double maxFold = Math.toRadians(MAX_FOLD) * allow;
        double maxDrop = legs == null ? 0.0 : legs.maxDrop() * allow;
        class_243 arm = armPivot(rig).method_1020(lean);
        double comfy = rig.reachBlocks() * COMFORT;
        Body best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i <= 100; ++i) {
            double drop;
            double e = i / 100.0;
            // Example at e = 0.35: fold is half of maxFold and drop is maxDrop × 0.05/0.7, about
            // 0.071 × maxDrop.
            double fold = maxFold * Math.min(1.0, e / FOLD_BY);
            drop = maxDrop * Math.max(0.0, (e - CROUCH_FROM) / (1.0 - CROUCH_FROM));
            Quaternionf c = TitanReachSolver.chestRotation(turn, fold, fz);
            if (legs != null) {
                // The legs may need more drop to hold this fold; the larger of the two drops is
                // used.
                drop = Math.max(drop, legs.dropForFold(rig, c));
            }
            Vector3f s = new Quaternionf(c).transform(new Vector3f((float) arm.field_1352, (float) arm.field_1351, (float) arm.field_1350));
            double dist = targetModel.method_1022(lean.method_1031(s.x, s.y - drop, s.z));
            Body body = new Body(c, drop);
            if (dist <= comfy) {
                return body;
            }
            // A deeper pose replaces the best only if it is more than 0.05 blocks closer, so tiny
            // gains add no bending.
            if (!(dist < bestDist - 0.05)) continue;
            bestDist = dist;
            best = body;
        }
        // Fallback body: turned but unfolded chest with no crouch.
        return best != null ? best : new Body(TitanReachSolver.chestRotation(turn, 0.0, fz), 0.0);
    }

    /**
     * rotationY followed by rotateX post-multiplies, so the fold tilts about the turned chest's X
     * axis; fz gives the fold the sign of the rig's forward.
     */
    private static Quaternionf chestRotation(double turn, double fold, double fz) {
        return new Quaternionf().rotationY((float) turn).rotateX((float) (fold * fz));
    }

    /**
     * Places a two-bone arm from the body's shoulder: it clamps the hand distance, puts the elbow
     * on the pole's side, then converts the bone directions into upper-arm and elbow rotations
     * local to the chest.
     */
    public static ChainPose armOnBody(TitanArmRig rig, class_243 targetModel, Body body) {
        Quaternionf chest = body.chest();
        double fz = TitanReachSolver.fwd(rig);
        class_243 lean = TitanReachSolver.leanPivot(rig);
        class_243 armRest = TitanReachSolver.armPivot(rig).method_1020(lean);
        Vector3f sv = new Quaternionf(chest).transform(new Vector3f((float) armRest.field_1352, (float) armRest.field_1351, (float) armRest.field_1350));
        class_243 s = lean.method_1031(sv.x, sv.y - body.crouch(), sv.z);
        double a = rig.upperLength() / 16.0;
        double b = rig.foreLength() / 16.0;
        class_243 d = targetModel.method_1020(s);
        double len = d.method_1033();
        // If the target sits on the shoulder, the arm reaches along model forward instead.
        class_243 u = len > 1.0E-6 ? d.method_1021(1.0 / len) : new class_243(0.0, 0.0, fz);
        // Hand distance is clamped between max(|a−b|, 0.2(a+b)) + 0.001 and 0.985(a+b), so the
        // triangle stays solvable and the arm is never fully straight. Example a = b = 1: the
        // range is 0.401 to 1.97. Targets outside it leave the hand short of, or past, the target
        // along u.
        double dist = Math.max(Math.max(Math.abs(a - b), 0.2 * (a + b)) + 0.001, Math.min(len, (a + b) * 0.985));
        // Side is the sign of the arm pivot's x, with zero counted as +1.
        double side = Math.signum(TitanReachSolver.armPivot(rig).field_1352);
        class_243 out = new class_243(side == 0.0 ? 1.0 : side, 0.0, 0.0);
        class_243 pole = new class_243(0.0, -POLE_DOWN, 0.0).method_1019(out.method_1021(POLE_OUT)).method_1031(0.0, 0.0, -fz * POLE_BACK);
        // Removes the pole's part along u; if the pole is parallel to u, the out-and-back
        // direction is used instead.
        class_243 p = pole.method_1020(u.method_1021(pole.method_1026(u)));
        if (p.method_1027() < 1.0E-6) {
            class_243 alt = out.method_1031(0.0, 0.0, -fz);
            p = alt.method_1020(u.method_1021(alt.method_1026(u)));
        }
        p = p.method_1029();
        // Circle intersection: x is the elbow's distance along u and h its distance toward p.
        // Example with a = b = 1 and dist = 1.2: x = 0.6 and h = 0.8.
        double x = (a * a - b * b + dist * dist) / (2.0 * dist);
        double h = Math.sqrt(Math.max(0.0, a * a - x * x));
        class_243 elbow = s.method_1019(u.method_1021(x)).method_1019(p.method_1021(h));
        class_243 hand = s.method_1019(u.method_1021(dist));
        class_243 du = elbow.method_1020(s).method_1029();
        class_243 df = hand.method_1020(elbow).method_1029();
        // w is perpendicular to the upper arm and points away from the pole; if p is parallel to
        // du, the forearm's perpendicular part is used instead.
        class_243 w = p.method_1020(du.method_1021(p.method_1026(du))).method_1021(-1.0);
        if (w.method_1027() < 1.0E-8) {
            w = df.method_1020(du.method_1021(df.method_1026(du)));
        }
        w = w.method_1029();
        // Bone frame: +Y maps to −du because bones hang along −Y, +Z maps to w·fz, and X = Y × Z.
        // These columns form the orthonormal basis that setFromNormalized needs.
        Vector3f yImg = TitanReachSolver.f(du.method_1021(-1.0));
        Vector3f zImg = TitanReachSolver.f(w.method_1021(fz));
        Vector3f xImg = new Vector3f(yImg).cross(zImg);
        Quaternionf upperWorld = new Quaternionf().setFromNormalized(new Matrix3f(xImg, yImg, zImg));
        // The conjugate of a unit quaternion is its inverse, so this gives the upper arm relative
        // to the chest; the shoulder joint stays at identity.
        Quaternionf upperLocal = new Quaternionf(chest).conjugate().mul(upperWorld);
        // Elbow flex is the angle between the upper-arm and forearm directions, clamped for acos;
        // a straight arm gives 0.
        double flex = Math.acos(Math.max(-1.0, Math.min(1.0, du.method_1026(df))));
        Quaternionf elbowLocal = new Quaternionf().rotationX((float)(-fz * flex));
        return new ChainPose(new Quaternionf(chest), new Quaternionf(), upperLocal, elbowLocal, (float)body.crouch());
    }

    private static Vector3f f(class_243 v) {
        return new Vector3f((float) v.field_1352, (float) v.field_1351, (float) v.field_1350);
    }

    /**
     * Keeps the donor's chest and crouch and solves only the arm, so this arm shares a torso that
     * was already chosen.
     */
    public static ChainPose solveChainOnBody(TitanArmRig rig, class_243 entityPos, float yBodyRot, class_243 worldTarget, ChainPose donor) {
        return armOnBody(rig, worldToModel(worldTarget, entityPos, yBodyRot, rig.flippedRoot()), new Body(donor.chest(), donor.crouch()));
    }

    /**
     * World direction of the model +X axis for an unflipped root: modelToWorld's rotation applied
     * to (1,0,0) without translation.
     */
    public static class_243 lateralAxis(float yBodyRot) {
        double yaw = Math.toRadians(180.0 - yBodyRot);
        return new class_243(Math.cos(yaw), 0.0, -Math.sin(yaw));
    }

    /**
     * Runs forward kinematics on the chain at bend 1 and takes the joint at index 2, the arm
     * pivot. It then lowers that point by crouch, as armOnBody does, before mapping it to world
     * space.
     */
    public static class_243 chainShoulderWorld(TitanArmRig rig, class_243 entityPos, float yBodyRot, ChainPose pose) {
        TitanArmChain.Bone[] bones = TitanReachSolver.chain(rig);
        Vector3f[] pos = new Vector3f[bones.length];
        Quaternionf[] world = new Quaternionf[bones.length];
        for (int i = 0; i < bones.length; ++i) {
            pos[i] = new Vector3f();
            world[i] = new Quaternionf();
        }
        TitanArmChain.forward(bones, pose.array(), pos, world);
        return TitanReachSolver.modelToWorld(new class_243((double) pos[2].x, (double) pos[2].y - pose.crouch(), (double) pos[2].z), entityPos, yBodyRot, rig.flippedRoot());
    }

    /**
     * Uses the same chain and crouch handling as chainShoulderWorld, carried through to the
     * forearm tip.
     */
    public static class_243 chainHandWorld(TitanArmRig rig, class_243 entityPos, float yBodyRot, ChainPose pose) {
        class_243 local = TitanArmChain.tipPosition(TitanReachSolver.chain(rig), pose.array(), TitanReachSolver.tip(rig)).method_1023(0.0, pose.crouch(), 0.0);
        return TitanReachSolver.modelToWorld(local, entityPos, yBodyRot, rig.flippedRoot());
    }

    private static Vector3f vec(class_243 v) {
        return new Vector3f((float) v.field_1352, (float) v.field_1351, (float) v.field_1350);
    }
}
