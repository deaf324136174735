/*
 * Holds per-model leg geometry, with a hip, knee and ankle pivot for each leg, and derives how far
 * a titan's body can or must lower. maxDrop and kneelDrop give drop limits, and kneelShin and
 * kneelAnkle swing the shin about the knee for kneeling. For rigs whose thighs hang from the
 * waist, hipAfter rotates the hips with the waist bend, and dropForFold finds the drop that keeps
 * both ankles reachable. Rigs are fixed entries looked up by model name through of.
 */
package daot;

import java.util.Map;

import net.minecraft.class_243;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public record TitanLegRig(
        String[] pinned,
        boolean thighsOnWaist,
        Leg left,
        Leg right) {

    /**
     * Fraction of hip-to-ankle height usable as drop. LEG_SLACK counts a leg as reaching 98.5% of
     * its thigh plus shin.
     */
    private static final double DEEPEST = 0.55;

    private static final double LEG_SLACK = 0.985;

    /**
     * Bone names with raw pivot coordinates, converted through TitanReachSolver.geoPivot on every
     * call. between holds extra bone names, which the leg factory takes last.
     */
    public record Leg(
            String thigh, double hx, double hy, double hz,
            String knee, double kx, double ky, double kz,
            String[] between,
            String foot, double ax, double ay, double az) {

        public class_243 hip() { return TitanReachSolver.geoPivot(hx, hy, hz); }
        public class_243 kneePivot() { return TitanReachSolver.geoPivot(kx, ky, kz); }
        public class_243 ankle() { return TitanReachSolver.geoPivot(ax, ay, az); }

        /**
         * Pivot-to-pivot distances after geoPivot conversion, recomputed on each call.
         */
        public double thighLength() { return hip().method_1022(kneePivot()); }
        public double shinLength() { return kneePivot().method_1022(ankle()); }
    }

    /**
     * Uses the shorter leg, so hip-to-ankle heights of 1.0 and 0.8 give a drop of 0.8 * 0.55 =
     * 0.44.
     */
    public double maxDrop() {
        double clearance = Math.min(left.hip().field_1351 - left.ankle().field_1351,
                                    right.hip().field_1351 - right.ankle().field_1351);
        return clearance * DEEPEST;
    }

    /**
     * The drop that brings the knees down to ankle height, floored at 0 when a knee sits at or
     * below its ankle.
     */
    public double kneelDrop() {
        double full = Math.min(left.kneePivot().field_1351 - left.ankle().field_1351,
                               right.kneePivot().field_1351 - right.ankle().field_1351);
        return Math.max(0, full);
    }

    /**
     * Blends the rest knee-to-ankle direction by k toward +Z, or toward -Z when flippedRoot: 0
     * keeps the rest direction and 1 points straight back. If the blend cancels to near zero
     * length, it falls back to the straight-back direction.
     */
    public class_243 kneelShin(Leg leg, double k, boolean flippedRoot) {
        class_243 rest = leg.ankle().method_1020(leg.kneePivot()).method_1029();
        class_243 back = new class_243(0, 0, flippedRoot ? -1 : 1);
        class_243 dir  = rest.method_1021(1 - k).method_1019(back.method_1021(k));
        return dir.method_1027() < 1e-8 ? back : dir.method_1029();
    }

    /**
     * Keeps the shin length and only swings the shin about the knee; k at or below 0 returns the
     * rest ankle.
     */
    public class_243 kneelAnkle(Leg leg, double k, boolean flippedRoot) {
        if (k <= 0) return leg.ankle();
        class_243 dir = kneelShin(leg, k, flippedRoot);
        return leg.kneePivot().method_1019(dir.method_1021(leg.shinLength()));
    }

    /**
     * Returns 0 for rigs whose thighs are not on the waist, since their hips don't move with the
     * bend.
     */
    public double dropForFold(TitanArmRig arms, Quaternionf bend) {
        if (!thighsOnWaist) return 0;
        double need = 0;
        for (Leg leg : new Leg[]{left, right}) {
            class_243 hip = hipAfter(arms, bend, leg, 0);
            // Reach is the straight-leg length, but never less than the current hip-to-ankle
            // distance.
            double reach = Math.max(leg.hip().method_1022(leg.ankle()),
                                    (leg.thighLength() + leg.shinLength()) * LEG_SLACK);
            class_243 ankle = leg.ankle();
            // Horizontal distance in x and z between the moved hip and the unmoved ankle.
            double horiz = Math.hypot(hip.field_1352 - ankle.field_1352, hip.field_1350 - ankle.field_1350);
            // An ankle beyond horizontal reach is skipped, since lowering the body cannot help it.
            if (horiz >= reach) continue;
            // Highest the hip can sit above the ankle with the leg fully stretched
            double maxHeight = Math.sqrt(reach * reach - horiz * horiz);
            // For example, reach 1.0 and a horizontal gap of 0.6 allow a height of 0.8, so a hip
            // 0.9 above its ankle needs 0.1 of drop. The larger need across the two legs wins.
            need = Math.max(need, (hip.field_1351 - ankle.field_1351) - maxHeight);
        }
        return Math.max(0, need);
    }

    /**
     * Rotates the hip about the lean pivot taken from the arm rig, then lowers it by drop. Without
     * waist-mounted thighs, only the drop applies.
     */
    public class_243 hipAfter(TitanArmRig arms, Quaternionf bend, Leg leg, double drop) {
        class_243 hip = leg.hip();
        if (thighsOnWaist) {
            class_243 lean = TitanReachSolver.geoPivot(arms.leanX(), arms.leanY(), arms.leanZ());
            class_243 off = hip.method_1020(lean);
            Vector3f r = new Quaternionf(bend).transform(
                    new Vector3f((float) off.field_1352, (float) off.field_1351, (float) off.field_1350));
            hip = lean.method_1031(r.x, r.y, r.z);
        }
        return hip.method_1023(0, drop, 0);
    }

    /**
     * Shared empty array for rigs with no pinned bones.
     */
    private static final String[] NONE = new String[0];

    private static Leg leg(String hipBone, double hx, double hy, double hz,
                           String kneeBone, double kx, double ky, double kz,
                           String ankleBone, double ax, double ay, double az, String... children) {
        return new Leg(hipBone, hx, hy, hz, kneeBone, kx, ky, kz, children, ankleBone, ax, ay, az);
    }

    /**
     * Immutable rig table keyed by model name, with coordinates in the same raw form that Leg
     * feeds to geoPivot. puretitan is the only entry with pinned bones.
     */
    private static final Map<String, TitanLegRig> RIGS = Map.ofEntries(
        Map.entry("puretitan", new TitanLegRig(
                new String[]{"body", "lowerbody"},
                false,
                leg("leftleg", 18.375, 94.40647, -0.33307,
                          "leftlowerleg", 18.5, 49.70862, -2.55538,
                          "leftfeet", 18.5, 8.06293, 6.0),
                leg("rightleg", -18.375, 94.40647, -0.33307,
                          "rightlowerleg", -18.5, 49.70862, -2.55538,
                          "rightfeet", -18.5, 8.06293, 6.0)
        )),

        Map.entry("abnormal", new TitanLegRig(
                NONE,
                true,
                leg("Left_Thigh", 11.75, 92.25, -0.25,
                          "Left_Leg", 11.25, 54.75, -0.25,
                          "Left_Foot", 11.5, 11.5, -1.5),
                leg("Right_Thigh", -11.75, 92.25, -0.25,
                          "Right_Leg", -11.75, 54.75, -0.25,
                          "Right_Foot", -11.5, 11.75, -1.5)
        )),

        Map.entry("titanfritz", new TitanLegRig(
                NONE,
                true,
                leg("Left_Thigh", 13, 102, -9,
                          "Left_Knee", 12.5, 61, -10,
                          "Left_Foot", 13, 7.5, -10, "Left_Leg"),
                leg("Right_Thigh", -13, 102, -9,
                          "Right_Knee", -12.5, 61, -10,
                          "Right_Foot", -13, 7.5, -10, "Right_Leg")
        )),

        Map.entry("titan_beard", new TitanLegRig(
                NONE,
                true,
                leg("Left_Thigh", 10.30538, 120.32626, -2.98209,
                          "Left_Knee", 10.79988, 68.97737, -3.97109,
                          "Left_Foot", 10.879, 4.46491, -2.73484, "Left_Leg"),
                leg("Right_Thigh", -10.7735, 120.32626, -2.99858,
                          "Right_Knee", -10.879, 69.0565, -3.92164,
                          "Right_Foot", -10.879, 4.46491, -2.73484, "Right_Leg")
        )),

        Map.entry("tropical", new TitanLegRig(
                NONE,
                true,
                leg("Left_Thigh", 9.27484, 108.29363, -2.68388,
                          "Left_Knee", 9.71989, 62.07963, -3.57398,
                          "Left_Foot", 9.7911, 4.01842, -2.46136, "Left_Leg"),
                leg("Right_Thigh", -9.69615, 108.29363, -2.69872,
                          "Right_Knee", -9.7911, 62.15085, -3.52948,
                          "Right_Foot", -9.7911, 4.01842, -2.46136, "Right_Leg")
        )),

        Map.entry("sadtitan", new TitanLegRig(
                NONE,
                false,
                leg("leftleg", -5, 44.16667, 2.25,
                          "leftleg2", -5, 24.875, 2.25,
                          "leftleg3", -5, 4.0, 2.5),
                leg("rightleg", 5, 44.16667, 2.25,
                          "rightleg2", 5, 24.875, 2.25,
                          "rightleg3", 5, 4.0, 2.5)
        )),

        Map.entry("yellowtitan", new TitanLegRig(
                NONE,
                false,
                leg("leftleg", 4.5, 40.5, -1.875,
                          "leftleg2", 4.5, 26.0, -0.625,
                          "leftleg3", 4.5, 3.0, -0.75),
                leg("rightleg", -4.5, 40.5, -1.875,
                          "rightleg2", -4.5, 26.0, -0.625,
                          "rightleg3", -4.5, 3.0, -0.75)
        )),

        Map.entry("small_titan2", new TitanLegRig(
                NONE,
                true,
                leg("right_leg", 9.8, 51.1, 2.8,
                          "right_leg2", 9.34516, 23.841, 3.07876,
                          "left_foot", 9.34516, 2.141, -2.52124),
                leg("left_leg", -9.8, 51.1, 2.8,
                          "left_leg2", -9.34516, 23.841, 3.07876,
                          "right_foot", -9.34516, 2.141, -2.52124)
        )),

        Map.entry("conniefather", new TitanLegRig(
                NONE,
                false,
                leg("Left_Thigh", 3.25, 25.875, 0.125,
                          "Left_Leg", 3.25, 13.1875, 0.125,
                          "Left_Foot", 3.25, 2.25, 0.25),
                leg("Right_Thigh", -3.25, 25.875, 0.125,
                          "Right_Leg", -3.25, 13.1875, 0.125,
                          "Right_Foot", -3.25, 2.25, 0.25)
        )),

        Map.entry("mario_titan", new TitanLegRig(
                NONE,
                false,
                leg("left_leg", -3.8, 28.3, -0.5,
                          "left_knee_bone", -3.75, 15.375, 0.375,
                          "foot_left", -3.66667, 2.33333, -0.16667),
                leg("right_leg", 3.8, 28.3, -0.5,
                          "right_knee_bone", 3.75, 15.375, 0.375,
                          "foot_right", 3.66667, 2.33333, -0.16667)
        ))
    );

    /**
     * Returns null for a null name or for any model without a rig, so callers must handle a
     * missing rig.
     */
    public static TitanLegRig of(String titanGeoName) {
        return titanGeoName == null ? null : RIGS.get(titanGeoName);
    }
}
