package daot;

import net.minecraft.class_243;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Inverse kinematics for the Titan's arms. Each {@link Bone} stores its rest offset from its
 * parent; the chain's local rotations are solved iteratively (CCD) toward a hand target.
 * A {@link Limit} on every joint keeps the result plausible: cone joints clamp swing and twist
 * separately, the elbow is a hinge, and the waist uses an asymmetric forward/back/side clamp.
 * Pure functions, no Minecraft state.
 */
public final class TitanArmChain {
    /**
     * Joint limit in the bone's local frame.
     *
     * @param forwardZ  0 for cone and hinge joints. Non-zero selects the waist clamp, with its
     *                  sign giving which way along Z counts as forward: the forward bend is capped
     *                  by {@code swing}, the backward bend by {@code back} and the sideways bend
     *                  by {@code side}.
     */
    public record Limit(Vector3f axis, float swing, float twist, boolean hinge, float min, float max,
            float forwardZ, float back, float side) {
        /** Swing-and-twist joint. */
        public static Limit cone(Vector3f restAxis, double swingDeg, double twistDeg) {
            return new Limit(restAxis, (float) Math.toRadians(swingDeg), (float) Math.toRadians(twistDeg),
                    false, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }

        /** Hinge: bends about {@code axis} only, within {@code minDeg..maxDeg}. */
        public static Limit hinge(Vector3f axis, double minDeg, double maxDeg) {
            return new Limit(axis, 0.0F, 0.0F, true, (float) Math.toRadians(minDeg), (float) Math.toRadians(maxDeg), 0.0F, 0.0F, 0.0F);
        }
    }

    /** One bone: its translation from its parent's origin, and the limit its rotation must satisfy. */
    public record Bone(Vector3f offset, Limit limit) {
    }

    /** Clavicle: raise/drop the shoulder, narrow range. */
    public static final Limit SHOULDER = Limit.cone(new Vector3f(0, 1, 0), 22.0, 20.0);
    /** Upper arm: wide cone around the hanging-down rest direction. */
    public static final Limit UPPER_ARM = Limit.cone(new Vector3f(0, -1, 0), 150.0, 65.0);
    /** Elbow: hinge about the bone's local x axis, bending between 3 and 150 degrees. */
    public static final Limit ELBOW = Limit.hinge(new Vector3f(1, 0, 0), 3.0, 150.0);

    // Waist limits. The forward fold scales with the pitch fraction; the backward and sideways
    // caps never exceed the current fold.
    private static final double WAIST_FOLD = 70.0;    // max forward bend
    private static final double WAIST_BACK = 8.0;     // max backward bend
    private static final double WAIST_SIDE = 12.0;    // max sideways bend
    private static final double WAIST_TWIST = 30.0;

    /** Waist limit at the given fraction (clamped to 0..1) of the full forward fold. */
    public static Limit waist(float fraction, float forwardZ) {
        // e.g. fraction 0.5 gives fold 35 degrees; back stays 8 and side 12, while at fraction 0.1
        // (fold 7) both caps shrink to 7.
        double fold = WAIST_FOLD * Math.max(0f, Math.min(1f, fraction));
        return new Limit(new Vector3f(0, 1, 0), (float) Math.toRadians(fold), (float) Math.toRadians(WAIST_TWIST),
                false, 0.0F, 0.0F, forwardZ, (float) Math.toRadians(Math.min(WAIST_BACK, fold)),
                (float) Math.toRadians(Math.min(WAIST_SIDE, fold)));
    }

    private static final int ITERATIONS = 16;

    private TitanArmChain() {
    }

    /** Solve {@code rots} (each bone's local rotation, parent -> bone) so the chain tip
     *  moves toward {@code target}. All bones are free. */
    public static void solve(Bone[] bones, Quaternionf[] rots, Vector3f tip, Vector3f target) {
        solve(bones, rots, tip, target, 0);
    }

    /** As {@link #solve}, but bones with index {@code < firstFree} are pinned: their rotations
     *  are used as given and never changed. Each pass walks from the last bone back to
     *  {@code firstFree}, turning each joint toward the target and then clamping it to its limit. */
    public static void solve(Bone[] bones, Quaternionf[] rots, Vector3f tip, Vector3f target, int firstFree) {
        Vector3f[] pos = new Vector3f[bones.length];
        Quaternionf[] world = new Quaternionf[bones.length];
        for (int i = 0; i < bones.length; i++) {
            pos[i] = new Vector3f();
            world[i] = new Quaternionf();
        }
        for (int iter = 0; iter < ITERATIONS; iter++) {
            // Walks from the tip inward (CCD); firstFree past the last index makes this a no-op,
            // and 0 solves every bone.
            for (int j = bones.length - 1; j >= firstFree; j--) {
                // Recomputed for every joint, since the previous joint's update moved every
                // position and rotation below it.
                forward(bones, rots, pos, world);
                Vector3f effector = world[bones.length - 1].transform(new Vector3f(tip)).add(pos[bones.length - 1]);
                Vector3f toEffector = new Vector3f(effector).sub(pos[j]);
                Vector3f toTarget = new Vector3f(target).sub(pos[j]);
                // Skips a joint sitting on the effector or the target, where no direction exists
                // to normalize.
                if (toEffector.lengthSquared() < 1.0e-8F || toTarget.lengthSquared() < 1.0e-8F) continue;
                toEffector.normalize();
                toTarget.normalize();
                Quaternionf turn = new Quaternionf().rotationTo(toEffector, toTarget);
                Quaternionf parent = j == 0 ? new Quaternionf() : world[j - 1];
                // Re-expresses the world-space turn in the parent's frame (parent^-1 * turn *
                // parent), because rots[j] is local; pre-multiplying it then turns the bone's
                // world orientation by exactly turn.
                Quaternionf correction = new Quaternionf(parent).conjugate().mul(turn).mul(parent);
                rots[j].set(correction.mul(rots[j]).normalize());
                // Clamping after each step keeps the later, parent-side joints working from a pose
                // the limits allow.
                clamp(rots[j], bones[j].limit());
            }
        }
    }

    /** Resolve every bone's world rotation and position from the local rotations. */
    public static void forward(Bone[] bones, Quaternionf[] rots, Vector3f[] pos, Quaternionf[] world) {
        Vector3f p = new Vector3f();
        Quaternionf r = new Quaternionf();
        for (int i = 0; i < bones.length; i++) {
            // The offset is rotated by the parent's accumulated rotation before this bone's own
            // rotation is applied, so a bone's rotation moves its children, not its own origin.
            p.add(r.transform(new Vector3f(bones[i].offset())));
            r.mul(rots[i]);
            pos[i].set(p);
            world[i].set(r);
        }
    }

    /** Position of the chain tip under the given pose. */
    public static class_243 tipPosition(Bone[] bones, Quaternionf[] rots, Vector3f tip) {
        Vector3f[] pos = new Vector3f[bones.length];
        Quaternionf[] world = new Quaternionf[bones.length];
        for (int i = 0; i < bones.length; i++) {
            pos[i] = new Vector3f();
            world[i] = new Quaternionf();
        }
        forward(bones, rots, pos, world);
        Vector3f end = world[bones.length - 1].transform(new Vector3f(tip)).add(pos[bones.length - 1]);
        return new class_243(end.x, end.y, end.z);
    }

    private static void clamp(Quaternionf rot, Limit limit) {
        if (limit.hinge()) {
            // Keep only the rotation about the hinge axis, clamped to its range.
            float dotAxis = rot.x * limit.axis().x + rot.y * limit.axis().y + rot.z * limit.axis().z;
            // Twice the half-angle atan2 gives the signed angle about the axis in -2pi..2pi; the
            // next two lines wrap it into -pi..pi before clamping.
            float angle = 2.0F * (float) Math.atan2(dotAxis, rot.w);
            if (angle > Math.PI) angle -= (float) (2.0 * Math.PI);
            if (angle < -Math.PI) angle += (float) (2.0 * Math.PI);
            // Any swing off the hinge axis is dropped, so the elbow's result is always a pure
            // rotation about the axis within min..max.
            angle = Math.max(limit.min(), Math.min(limit.max(), angle));
            rot.set(new Quaternionf().fromAxisAngleRad(limit.axis().x, limit.axis().y, limit.axis().z, angle));
            return;
        }
        // Swing-and-twist: split off the twist about the limit axis, clamp swing and twist separately.
        Quaternionf twist = twistAbout(rot, limit.axis());
        // swing = rot * twist^-1, so swing * twist rebuilds rot before either part is capped.
        Quaternionf swing = new Quaternionf(rot).mul(new Quaternionf(twist).conjugate());
        if (limit.forwardZ() != 0f) {
            clampWaist(swing, limit);
        } else {
            capAngle(swing, limit.swing());
        }
        capAngle(twist, limit.twist());
        rot.set(swing.mul(twist).normalize());
    }

    /**
     * Waist swing clamp. Measures where the swing sends local up as a forward/back angle and a
     * sideways angle, clamps each to its own range, and rebuilds the swing from the clamped
     * direction if anything was out of range or the direction pointed below horizontal.
     */
    private static void clampWaist(Quaternionf swing, Limit limit) {
        Vector3f up = new Vector3f(0, 1, 0);
        Vector3f d = swing.transform(new Vector3f(up));
        // With d.y near zero or negative the angles would flip past 90 degrees; the real sign of
        // d.y is still checked below.
        float y = Math.max(d.y, 1.0e-3F);                  // keep atan2 well-defined
        // Multiplying by forwardZ makes a positive angle mean forward whichever way Z faces;
        // forwardZ is expected to be +1 or -1, as it also scales the rebuilt direction.
        float fwd = (float) Math.atan2(d.z * limit.forwardZ(), y); // >0 forward, <0 back
        float sideways = (float) Math.atan2(d.x, y);   // >0 toward +X, <0 toward -X
        float cf = Math.max(-limit.back(), Math.min(limit.swing(), fwd));
        float cs = Math.max(-limit.side(), Math.min(limit.side(), sideways));
        // Leaves the swing untouched only when both angles are in range and the spine points above
        // horizontal.
        if (cf == fwd && cs == sideways && d.y > 0f) return;
        // tan of each clamped angle gives the x and z offset per unit of height, e.g. cs = 12
        // degrees gives x about 0.21.
        Vector3f dir = new Vector3f((float) Math.tan(cs), 1, (float) Math.tan(cf) * limit.forwardZ()).normalize();
        // Rebuilding with rotationTo gives the shortest-arc swing and no twist, which is kept
        // separately.
        swing.rotationTo(up, dir);
    }

    private static Quaternionf twistAbout(Quaternionf rot, Vector3f axis) {
        float d = rot.x * axis.x + rot.y * axis.y + rot.z * axis.z;
        // Projects the vector part onto the axis (swing-twist split); the axis is assumed unit
        // length.
        Quaternionf twist = new Quaternionf(axis.x * d, axis.y * d, axis.z * d, rot.w);
        if (twist.lengthSquared() < 1.0e-10F) return new Quaternionf(); // 180-degree swing: no defined twist
        twist.normalize();
        if (twist.w < 0f) twist.set(-twist.x, -twist.y, -twist.z, -twist.w); // shortest arc
        return twist;
    }

    private static void capAngle(Quaternionf rot, float max) {
        rot.normalize();
        if (rot.w < 0f) rot.set(-rot.x, -rot.y, -rot.z, -rot.w); // shortest arc
        // Clamped to 1 because float error after normalize can leave w slightly above 1, where
        // acos is NaN.
        float angle = 2.0F * (float) Math.acos(Math.min(1.0F, rot.w));
        // Near-zero angles return early, since dividing by sin(angle/2) below would blow up.
        if (angle <= max || angle < 1.0e-5F) return;
        float s = (float) Math.sin(angle / 2.0F);
        // Dividing the vector part by sin(angle/2) recovers the unit rotation axis; the angle is
        // then set to the cap.
        rot.set(new Quaternionf().fromAxisAngleRad(rot.x / s, rot.y / s, rot.z / s, max));
    }
}
