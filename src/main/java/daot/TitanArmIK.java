package daot;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Two-bone inverse kinematics: rotate the upper arm and forearm so the hand reaches a target, with the elbow turned
 * by a pole vector. Everything works in the arm-root bone's local space, where a rest arm hangs straight down.
 */
public final class TitanArmIK {
    /**
     * Rotations, in {@code {rotX, rotY, rotZ}} order (radians), for the upper arm. {@code elbowBend} bends the
     * forearm off the straight upper arm (radians; zero is straight). {@code outOfReach} is set when the target is
     * at or beyond the straight-arm reach; the pose then points the arm straight at it.
     */
    public record Pose(float upperRotX, float upperRotY, float upperRotZ, float elbowBend, boolean outOfReach) {
        /** The do-nothing pose: arm hanging at rest. */
        public static final Pose REST = new Pose(0f, 0f, 0f, 0f, true);
    }

    /** A pole vector below the shoulder, nudged to the given side: the direction the elbow steers toward. */
    public static class_243 elbowPole(boolean left) {
        // The x offset tips the pole toward the arm's own side, so the pole is never exactly
        // straight down and the elbow has a preferred side when the reach line runs along -Y.
        return new class_243(left ? -0.35 : 0.35, -1.0, 0.0);
    }

    /** Smallest angle the upper-arm direction may keep from the pole line. */
    private static final double MIN_POLE_ANGLE = Math.toRadians(22.0);

    /**
     * Keep upper-arm directions outside the cone around the elbow pole line. Directions inside the cone are moved
     * to its edge on the side they already lean toward.
     */
    private static class_243 clearOfPole(class_243 dir, class_243 pole) {
        class_243 p = safeNormalize(pole);
        // Clamped because rounding can push a dot of unit vectors just past ±1, and acos then
        // returns NaN.
        double cos = class_3532.method_15350(dir.method_1026(p), -1.0, 1.0);
        // The cone is two-sided: a direction near the opposite pole line is measured against -p,
        // so both ends of the line are kept clear.
        class_243 near = cos >= 0.0 ? p : p.method_1021(-1.0);
        double angle = Math.acos(Math.min(1.0, Math.abs(cos)));
        if (angle >= MIN_POLE_ANGLE) return dir;

        class_243 axis = near.method_1036(dir);
        // A direction exactly on the pole line gives a zero cross product; try +Z, then +X, so
        // there is always some axis to rotate about.
        if (axis.method_1027() < 1e-10) {
            axis = near.method_1036(new class_243(0.0, 0.0, 1.0));
            if (axis.method_1027() < 1e-10) axis = near.method_1036(new class_243(1.0, 0.0, 0.0));
        }
        // Rotating the pole line by exactly MIN_POLE_ANGLE places the result on the cone's edge.
        // The sign of the cross product keeps it on the side dir already leaned toward.
        return rodrigues(near, axis.method_1029(), MIN_POLE_ANGLE);
    }

    /** How far the upper arm may swing from hanging straight down (the rest pose). */
    private static final double MAX_FROM_REST = Math.toRadians(155.0);
    /** Furthest the shoulder direction may swing back behind the body. */
    private static final double MAX_BEHIND = Math.toRadians(55.0);
    /** Furthest the shoulder direction may swing inward across the body, as a unit-sphere cap. */
    private static final double MAX_ACROSS = 0.35;
    public static final float CONTACT_WEIGHT = 0.9f;

    /**
     * Clamp a shoulder→target vector to the directions a shoulder can reach: limited inward and backward swing,
     * limited distance from the hanging rest line, and kept clear of the elbow pole. The length is capped at
     * 1.5 arm lengths.
     */
    public static class_243 clampToShoulder(class_243 local, boolean left, double armLength, class_243 pole) {
        // A near-zero vector has no direction to clamp and is returned as is, which avoids
        // dividing by a zero length.
        if (local.method_1027() < 1e-8) return local;
        double dist = local.method_1033();
        class_243 dir = local.method_1021(1.0 / dist);
        // Cap inward (across the body) and backward swing, one axis at a time.
        double inward = left ? dir.field_1352 : -dir.field_1352;
        // Left and right are mirrored in x, so the inward component is +x for the left arm and -x
        // for the right. Example: a left dir.x of 0.6 is cut to 0.35.
        if (inward > MAX_ACROSS) dir = capAxis(dir, 0, left ? MAX_ACROSS : -MAX_ACROSS);
        // Backward is +z here; sin(55°) ≈ 0.819 is the largest z component allowed.
        double maxBehind = Math.sin(MAX_BEHIND);
        if (dir.field_1350 > maxBehind) dir = capAxis(dir, 2, maxBehind);
        // Limit how far the upper arm leaves its hanging rest line.
        double fromRest = Math.acos(class_3532.method_15350(-dir.field_1351, -1.0, 1.0));
        if (fromRest > MAX_FROM_REST) {
            class_243 down = new class_243(0.0, -1.0, 0.0);
            class_243 axis = down.method_1036(dir);
            // A direction pointing straight up has no unique axis from -Y and is left as it is.
            if (axis.method_1027() > 1e-8) {
                axis = axis.method_1029();
                dir = rodrigues(down, axis, MAX_FROM_REST);
            }
        }
        // Move the direction out of the cone around the pole.
        dir = clearOfPole(dir, pole);
        // Only the length is capped. A short vector keeps its length, and a long one becomes 1.5 ×
        // armLength along the clamped direction.
        return dir.method_1021(Math.min(dist, armLength * 1.5));
    }

    /** Replace one component of a unit direction while preserving unit length and the other two ratios. */
    private static class_243 capAxis(class_243 dir, int axis, double value) {
        // The other two components must share 1 - value², so the vector stays unit length.
        // Example: value 0.35 gives keep ≈ 0.937.
        double keep = Math.sqrt(Math.max(0.0, 1.0 - value * value));
        double a = axis == 0 ? dir.field_1351 : dir.field_1352;
        double b = axis == 2 ? dir.field_1351 : dir.field_1350;
        double mag = Math.sqrt(a * a + b * b);
        // If the other two components are zero, there is no ratio to keep, so the leftover length
        // goes to -Y, or to -X when Y is the capped axis.
        if (mag < 1e-8) {
            a = axis == 0 ? -1.0 : 0.0;
            b = axis == 2 ? -1.0 : 0.0;
            if (a == 0.0 && b == 0.0) a = -1.0;
            mag = 1.0;
        }
        double sa = a / mag * keep;
        double sb = b / mag * keep;
        return switch (axis) {
            case 0 -> new class_243(value, sa, sb);
            case 2 -> new class_243(sa, sb, value);
            default -> new class_243(sa, value, sb);
        };
    }

    private TitanArmIK() {}

    /**
     * @param target   where the hand must go, relative to the shoulder, in the arm root's local space.
     * @param upperLen upper-arm length.
     * @param foreLen  forearm length.
     * @param pole     rough elbow direction, root-local (see {@link #elbowPole}).
     */
    public static Pose solve(class_243 target, double upperLen, double foreLen, class_243 pole) {
        double dist = target.method_1033(); // from the shoulder, which is the origin of this space
        // A target at the shoulder has no direction, so the rest pose is returned.
        if (dist < 1e-4) return Pose.REST;
        double reach = upperLen + foreLen;
        boolean outOfReach = dist >= reach;
        // Kept just under the full reach so the triangle never goes fully flat, where the elbow
        // side is undefined. outOfReach still uses the true distance.
        double solveDist = Math.min(dist, reach * 0.9999);

        class_243 dir = target.method_1021(1.0 / dist);

        // Law of cosines: angle between the reach line and the upper arm.
        double cosShoulder = (upperLen * upperLen + solveDist * solveDist - foreLen * foreLen) / (2.0 * upperLen * solveDist);
        double shoulderAngle = Math.acos(class_3532.method_15350(cosShoulder, -1.0, 1.0));
        // The elbow's bend is how far the forearm turns away from straight: π minus the interior angle.
        double cosElbow = (upperLen * upperLen + foreLen * foreLen - solveDist * solveDist) / (2.0 * upperLen * foreLen);
        double elbowBend = Math.PI - Math.acos(class_3532.method_15350(cosElbow, -1.0, 1.0));

        // The hinge axis turns the reach direction toward the pole, so the elbow lands on that side.
        // A pole along (or against) the reach direction gives no axis, so fall back to world axes.
        class_243 axis = dir.method_1036(safeNormalize(pole));
        if (axis.method_1027() < 1e-8) axis = dir.method_1036(new class_243(0.0, 1.0, 0.0));
        if (axis.method_1027() < 1e-8) axis = dir.method_1036(new class_243(1.0, 0.0, 0.0));
        axis = axis.method_1029();

        class_243 upperDir = rodrigues(dir, axis, shoulderAngle);
        class_243 yA = upperDir.method_1021(-1.0);                                 // bone -Y runs shoulder→elbow
        // Gram–Schmidt step: removes the part of the hinge axis along the bone so x is at right
        // angles to yA.
        class_243 x = safeNormalize(axis.method_1020(yA.method_1021(axis.method_1026(yA))));
        // Finishes a right-handed basis. Its columns are the upper arm's rotation matrix.
        class_243 z = x.method_1036(yA);

        float[] euler = toEulerZYX(x, yA, z);
        // The bend is negated to match the bone's X rotation sign. handPosition adds it to rotX in
        // the same sense.
        return new Pose(euler[0], euler[1], euler[2], (float) -elbowBend, outOfReach);
    }

    private static class_243 safeNormalize(class_243 v) {
        // A zero vector falls back to straight down, the rest-arm direction, instead of producing
        // NaN.
        return v.method_1027() < 1e-12 ? new class_243(0, -1, 0) : v.method_1029();
    }

    /** Rodrigues rotation of {@code v} about the unit {@code axis} by {@code angle}. */
    private static class_243 rodrigues(class_243 v, class_243 axis, double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return v.method_1021(cos)
                .method_1019(axis.method_1036(v).method_1021(sin))
                .method_1019(axis.method_1021(axis.method_1026(v) * (1.0 - cos)));
    }

    /** Extract {@code {rotX, rotY, rotZ}} (radians) from the rotation matrix with the given columns. */
    private static float[] toEulerZYX(class_243 col0, class_243 col1, class_243 col2) {
        double m20 = col0.field_1350, m21 = col1.field_1350, m22 = col2.field_1350;
        double m00 = col0.field_1352, m10 = col0.field_1351, m11 = col1.field_1351, m12 = col2.field_1351;
        double rotY = Math.asin(class_3532.method_15350(-m20, -1.0, 1.0));
        // When cos(rotY) is near 0, X and Z rotate about the same axis and only their sum is
        // defined, so Z is set to 0.
        if (Math.abs(Math.cos(rotY)) < 1e-6) {
            // Gimbal lock — fold the whole rotation into X.
            return new float[] {(float) Math.atan2(-m12, m11), (float) rotY, 0f};
        }
        return new float[] {(float) Math.atan2(m21, m22), (float) rotY, (float) Math.atan2(m10, m00)};
    }

    /**
     * Where {@code pose} puts the hand, in the arm-root's local space: the upper arm rotated by the pose, plus the
     * forearm rotated by the same angles with the elbow bend added to X.
     */
    public static class_243 handPosition(Pose pose, double upperLen, double foreLen) {
        class_243 upper = rotate(new class_243(0, -upperLen, 0), pose.upperRotX(), pose.upperRotY(), pose.upperRotZ());
        class_243 fore = rotate(new class_243(0, -foreLen, 0), pose.upperRotX() + pose.elbowBend(), pose.upperRotY(), pose.upperRotZ());
        return upper.method_1019(fore);
    }

    /** Rotate {@code v} about X, then Y, then Z. */
    private static class_243 rotate(class_243 v, float rotX, float rotY, float rotZ) {
        double cx = Math.cos(rotX), sx = Math.sin(rotX);
        // Rotation about X changes only y and z.
        double y1 = v.field_1351 * cx - v.field_1350 * sx, z1 = v.field_1351 * sx + v.field_1350 * cx;
        double cy = Math.cos(rotY), sy = Math.sin(rotY);
        double x2 = v.field_1352 * cy + z1 * sy, z2 = -v.field_1352 * sy + z1 * cy;
        double cz = Math.cos(rotZ), sz = Math.sin(rotZ);
        // Z is applied last. This matches the ZYX extraction in toEulerZYX, so solve and
        // handPosition agree.
        return new class_243(x2 * cz - y1 * sz, x2 * sz + y1 * cz, z2);
    }
}
