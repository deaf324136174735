/*
 * Holds, for each supported titan geometry and side, the arm's bone names and rest measurements,
 * kept in a static map keyed by the geometry name plus ":L" or ":R". Each entry starts from the
 * private rig factory, which leaves fingers, shoulder and legs unset; the fingers, shoulder and
 * legs builders then each return a new record with only their own fields replaced. Because those
 * fields never overlap, the builder calls can be chained in any order. Lookups go by name, through
 * of and isSupported, or back from a stored instance to its name, through nameOf. Lengths are in
 * model units, and reachBlocks converts them to blocks at 16 units per block.
 */
package daot;

/**
 * One titan geometry's arm topology: the bones involved and the arm's rest measurements.
 */
public record TitanArmRig(
    String[] spine,        // the bone chain from the root down to the arm's parent
    String leanBone,       // the torso lean bone
    double leanX, double leanY, double leanZ,
    String upperArm,       // holds the shoulder's swing
    String lowerArm,       // holds the elbow bend
    String hand,
    double armX, double armY, double armZ,      // the upper arm's rest position
    double upperLength, double foreLength,      // model units (1/16 block)
    boolean flippedRoot,   // the rig's root bone is flipped
    // The hand's finger bones. Null where a rig has none.
    String upperFingers, String lowerFingers, String thumb,
    // The shoulder bone and its position. Null where not set.
    String shoulderBone,
    double shoulderX, double shoulderY, double shoulderZ,
    // Leg bones. Null where not set.
    String[] legBones) {

    /**
     * Copies every other component unchanged into a new record and leaves this one untouched. Any
     * of the three finger bones may be null: conniefather and puretitan pass null for the lower
     * fingers, and puretitan also passes null for the thumb.
     */
    public TitanArmRig fingers(String upper, String lower, String thumbBone) {
        // The argument order must follow the record's component order exactly. Passing the new
        // finger names in the upperFingers, lowerFingers and thumb slots is what makes this a
        // replacement of just those three fields.
        return new TitanArmRig(spine, leanBone, leanX, leanY, leanZ, upperArm, lowerArm, hand, armX, armY, armZ,
            upperLength, foreLength, flippedRoot, upper, lower, thumbBone, shoulderBone, shoulderX, shoulderY,
            shoulderZ, legBones);
    }

    /**
     * Replaces the shoulder bone name and its position together, keeping every other component.
     * The stored rigs pass coordinates in the same model units as the arm position. Several rigs,
     * such as sadtitan, yellowtitan and ogre, name a spine bone shared by both sides, and for
     * those the two sides get the same shoulder position.
     */
    public TitanArmRig shoulder(String bone, double x, double y, double z) {
        // The bone name goes into the shoulderBone slot, and x, y and z go into the three shoulder
        // coordinate slots that follow it.
        return new TitanArmRig(spine, leanBone, leanX, leanY, leanZ, upperArm, lowerArm, hand, armX, armY, armZ,
            upperLength, foreLength, flippedRoot, upperFingers, lowerFingers, thumb, bone, x, y, z, legBones);
    }

    /**
     * The varargs array becomes legBones as it is. A call with no arguments gives an empty array
     * rather than null, so "no legs set" (null, from the rig factory) stays distinct from "legs
     * set to none".
     */
    public TitanArmRig legs(String... bones) {
        return new TitanArmRig(spine, leanBone, leanX, leanY, leanZ, upperArm, lowerArm, hand, armX, armY, armZ,
            upperLength, foreLength, flippedRoot, upperFingers, lowerFingers, thumb, shoulderBone, shoulderX,
            shoulderY, shoulderZ, bones);
    }

    /**
     * True as soon as any one of the three finger bones is set. For example, conniefather has
     * upper fingers and a thumb but no lower fingers, so it returns true; sadtitan never calls
     * fingers, so all three stay null and it returns false.
     */
    public boolean hasFingers() { return upperFingers != null || lowerFingers != null || thumb != null; }

    /** Total upper+fore length, model units — the straight-arm reach. */
    public double reach() { return upperLength + foreLength; }

    /**
     * Model units are 1/16 block. For example, abnormal:L has 26.41 + 32.7 = 59.11 units of reach,
     * and 59.11 / 16 gives 3.694375 blocks.
     */
    public double reachBlocks() { return reach() / 16.0; }

    /** A rig with no fingers, shoulder or legs set. */
    private static TitanArmRig rig(String[] spine,
            String lean, double lx, double ly, double lz,
            String upper, String lower, String hand,
            double ax, double ay, double az, double upperLen, double foreLen, boolean flipped) {
        // The finger bones, shoulder bone and legBones default to null, and the shoulder
        // coordinates default to zero. So until shoulder() is called, a zero position has no
        // meaning on its own; check shoulderBone for null first.
        return new TitanArmRig(spine, lean, lx, ly, lz, upper, lower, hand,
            ax, ay, az, upperLen, foreLen, flipped, null, null, null, null, 0, 0, 0, null);
    }

    /** The rig for one side of a geometry, or null for an unsupported one. */
    public static TitanArmRig of(String geoName, boolean left) {
        // The side suffix must match the map's key format exactly. An unknown geometry makes
        // Map.get return null. A null geoName is turned into the text "null:L" or "null:R" by
        // string concatenation, so it also just finds nothing. Map.ofEntries refuses duplicate
        // keys when the class initializes, so each geometry and side can be registered only once.
        return RIGS.get(geoName + (left ? ":L" : ":R"));
    }

    /** The geometry name this rig was registered for, or null for an unknown one. */
    public static String nameOf(TitanArmRig rig) {
        // A linear scan that compares by identity (==), not by equals, so only the exact instances
        // stored in the map match. Every entry builds its own instance, so at most one entry can
        // match. The name is the key cut at its first colon: for example, "titan_beard:R" gives
        // "titan_beard".
        for (var e : RIGS.entrySet()) if (e.getValue() == rig) return e.getKey().substring(0, e.getKey().indexOf(':'));
        // This is also the result for a rig derived from a stored one through fingers, shoulder or
        // legs, because that builds a new instance.
        return null;
    }

    /**
     * Checks only the left key. Every geometry in the map registers both ":L" and ":R", so a true
     * result here means of() returns a rig for either side. A geometry added with just one side
     * would break that rule.
     */
    public static boolean isSupported(String geoName) { return RIGS.containsKey(geoName + ":L"); }

    // Keyed by "<geometry>:L" and "<geometry>:R".
    private static final java.util.Map<String, TitanArmRig> RIGS = java.util.Map.ofEntries(
        java.util.Map.entry("abnormal:L", rig(
            new String[] {"Main", "Lower_Torso", "Upper_torso", "Left_Shoulder"},
            "Lower_Torso", 0, 110.24, -2.03,
            "Left_Upper_Arm", "Left_Lower_Arm", "Left_Hand",
            20.97, 147.61, 2.73, 26.41, 32.7, false).shoulder("Left_Shoulder", 18.657240, 159.356760, 2.515440).legs("Left_Thigh", "Right_Thigh")),
        java.util.Map.entry("abnormal:R", rig(
            new String[] {"Main", "Lower_Torso", "Upper_torso", "Right_Shoulder"},
            "Lower_Torso", 0, 110.24, -2.03,
            "Right_Upper_Arm", "Right_Lower_Arm", "Right_Hand",
            -20.97, 147.61, 2.73, 26.41, 32.7, false).shoulder("Right_Shoulder", -19.034930, 159.630520, 2.437560).legs("Left_Thigh", "Right_Thigh")),
        java.util.Map.entry("titanfritz:L", rig(
            new String[] {"Main", "Lower_Torso", "Upper_Torso", "Left_Shoulder"},
            "Lower_Torso", 0, 125.2, -8.83,
            "Left_Upper_Arm", "Left_Lower_Arm", "Left_Hand",
            31.12, 185.39, -2.06, 41, 42.39, false).shoulder("Left_Shoulder", 27.0, 196.67459, -2.06447).fingers("Left_Upper_Fingers", "Left_Lower_Fingers", "Left_Thumb").legs("Left_Thigh", "Right_Thigh")),
        java.util.Map.entry("titanfritz:R", rig(
            new String[] {"Main", "Lower_Torso", "Upper_Torso", "Right_Shoulder"},
            "Lower_Torso", 0, 125.2, -8.83,
            "Right_Upper_Arm", "Right_Lower_Arm", "Right_Hand",
            -31.12, 185.39, -2.06, 41, 42.23, false).shoulder("Right_Shoulder", -27.0, 196.67459, -2.06447).fingers("Right_Upper_Fingers", "Right_Lower_Fingers", "Right_Thumb").legs("Left_Thigh", "Right_Thigh")),
        java.util.Map.entry("titan_beard:L", rig(
            new String[] {"Main", "Lower_Torso", "Upper_Torso", "Left_Shoulder"},
            "Lower_Torso", 0.04, 124.82, -1.31,
            "Left_Upper_Arm", "Left_Lower_Arm", "Left_Hand",
            22.44, 161.05, -1.61, 20.37, 30.18, false).shoulder("Left_Shoulder", 17.87195, 177.60405, -1.60547).fingers("Left_Upper_Fingers", "Left_Lower_Fingers", "Left_Thumb").legs("Left_Thigh", "Right_Thigh")),
        java.util.Map.entry("titan_beard:R", rig(
            new String[] {"Main", "Lower_Torso", "Upper_Torso", "Right_Shoulder"},
            "Lower_Torso", 0.04, 124.82, -1.31,
            "Right_Upper_Arm", "Right_Lower_Arm", "Right_Hand",
            -23.43, 161.05, -1.61, 20.37, 29.23, false).shoulder("Right_Shoulder", -17.87195, 177.60405, -1.60547).fingers("Right_Upper_Fingers", "Right_Lower_Fingers", "Right_Thumb").legs("Left_Thigh", "Right_Thigh")),
        java.util.Map.entry("tropical:L", rig(
            new String[] {"Main", "Lower_Torso", "Upper_Torso", "Left_Shoulder"},
            "Lower_Torso", 0.03, 112.34, -1.18,
            "Left_Upper_Arm", "Left_Lower_Arm", "Left_Hand",
            20.20, 144.94, -1.44, 18.33, 27.16, false).shoulder("Left_Shoulder", 16.084750, 159.84365, -1.444920).fingers("Left_Upper_Fingers", "Left_Lower_Fingers", "Left_Thumb").legs("Left_Thigh", "Right_Thigh")),
        java.util.Map.entry("tropical:R", rig(
            new String[] {"Main", "Lower_Torso", "Upper_Torso", "Right_Shoulder"},
            "Lower_Torso", 0.03, 112.34, -1.18,
            "Right_Upper_Arm", "Right_Lower_Arm", "Right_Hand",
            -21.09, 144.94, -1.44, 18.33, 26.31, false).shoulder("Right_Shoulder", -16.084750, 159.84365, -1.444920).fingers("Right_Upper_Fingers", "Right_Lower_Fingers", "Right_Thumb").legs("Left_Thigh", "Right_Thigh")),
        java.util.Map.entry("conniefather:L", rig(
            new String[] {"Main", "Lower_Torso", "Upper_Torso", "Left_Shoulder"},
            "Lower_Torso", 0, 28.88, -0.40,
            "Left_Upper_Arm", "Left_Lower_Arm", "Left_Hand",
            6.56, 38.47, -0.25, 6.79, 6.86, false).shoulder("Left_Shoulder", 5.062870, 41.2194, -0.250000).fingers("Left_Fingers", null, "Left_Thumb")),
        java.util.Map.entry("conniefather:R", rig(
            new String[] {"Main", "Lower_Torso", "Upper_Torso", "Right_Shoulder"},
            "Lower_Torso", 0, 28.88, -0.40,
            "Right_Upper_Arm", "Right_Lower_Arm", "Right_Hand",
            -6.56, 38.47, -0.25, 6.78, 6.85, false).shoulder("Right_Shoulder", -5.062870, 41.2194, -0.250000).fingers("Right_Fingers", null, "Right_Thumb")),
        java.util.Map.entry("puretitan:L", rig(
            new String[] {"main", "upbody", "up", "leftarm"},
            "upbody", 0, 103.05, 4,
            "leftupperarm", "leftlowerarm", "leftwrist",
            36.98, 188.49, 12.83, 32.60, 46.78, false).shoulder("leftarm", 29.772450, 196.814940, 11.619580).fingers("leftfingers", null, null)),
        java.util.Map.entry("puretitan:R", rig(
            new String[] {"main", "upbody", "up", "rightarm"},
            "upbody", 0, 103.05, 4,
            "rightupperarm", "rightlowerarm", "rightwrist",
            -36.98, 189.49, 12.83, 33.60, 46.78, false).shoulder("rightarm", -29.772450, 196.814940, 11.619580).fingers("rightfingers", null, null)),
        java.util.Map.entry("sadtitan:L", rig(
            new String[] {"body", "upbody", "upup", "up"},
            "upbody", 0, 42.74, 2.56,
            "lefthand", "lefthand2", "lefthand3",
            -10.94, 67.96, 2.00, 12.75, 10.95, true).shoulder("up", 0.000000, 60.752850, 4.148490)),
        java.util.Map.entry("sadtitan:R", rig(
            new String[] {"body", "upbody", "upup", "up"},
            "upbody", 0, 42.74, 2.56,
            "righthand", "righthand2", "righthand3",
            10.94, 67.96, 2.00, 12.75, 10.95, true).shoulder("up", 0.000000, 60.752850, 4.148490)),
        java.util.Map.entry("yellowtitan:L", rig(
            new String[] {"body", "upbody", "up2", "up"},
            "upbody", 0, 38.51, -1.12,
            "lefthand", "lefthand2", "lefthand3",
            4.63, 60.81, 1.00, 11.82, 11.62, false).shoulder("up", -0.012720, 55.9722, 0.135680)),
        java.util.Map.entry("yellowtitan:R", rig(
            new String[] {"body", "upbody", "up2", "up"},
            "upbody", 0, 38.51, -1.12,
            "righthand", "righthand2", "righthand3",
            -4.63, 60.81, 1.00, 11.82, 11.62, false).shoulder("up", -0.012720, 55.9722, 0.135680)),
        java.util.Map.entry("ogre:L", rig(
            new String[] {"main", "up", "upper_up"},
            "up", 0.03, 88.89, 3.29,
            "arm_l", "forearm_l", "hand_l",
            16.56, 130.54, 3.38, 23.8, 24.18, false).shoulder("upper_up", -0.006100, 108.620470, 2.435070).fingers("upper_fingers_l", "lower_fingers_l", "thumb_l")),
        java.util.Map.entry("ogre:R", rig(
            new String[] {"main", "up", "upper_up"},
            "up", 0.03, 88.89, 3.29,
            "arm_r", "forearm_r", "hand_r",
            -16.56, 130.54, 3.38, 23.8, 24.18, false).shoulder("upper_up", -0.006100, 108.620470, 2.435070).fingers("upper_fingers_r", "lower_fingers_r", "thumb_r")),
        java.util.Map.entry("small_titan2:L", rig(
            new String[] {"all", "body", "body_upper", "left_shoulder"},
            "body", 0.1, 71.09, 0.54,
            "left_arm", "left_arm2", "left_hand",
            27.87, 83.37, 1.13, 16.07, 22.92, false).shoulder("left_shoulder", 21.984400, 92.746340, 0.144140).legs("left_leg", "right_leg")),
        java.util.Map.entry("small_titan2:R", rig(
            new String[] {"all", "body", "body_upper", "right_shoulder"},
            "body", 0.1, 71.09, 0.54,
            "right_arm", "right_arm2", "right_hand",
            -27.87, 83.37, 1.13, 16.07, 22.92, false).shoulder("right_shoulder", -21.984400, 92.746340, 0.144140).legs("left_leg", "right_leg")),
        java.util.Map.entry("mario_titan:L", rig(
            new String[] {"cutie_titan", "body_waist_general", "shoulder_left"},
            "body_waist_general", 0, 34.86111, 0.09722,
            "arm_left_bone", "arm_left_hand_bone", "fist_all",
            -9.35, 52.06666, 0.08334, 8.916, 18.743, true).shoulder("shoulder_left", -6.0, 51.5, 0.1)),
        java.util.Map.entry("mario_titan:R", rig(
            new String[] {"cutie_titan", "body_waist_general", "shoulder_right"},
            "body_waist_general", 0, 34.86111, 0.09722,
            "arm_right_bone", "arm_right_hand_bone", "fist_all2",
            9.35, 52.06666, 0.08334, 8.916, 18.743, true).shoulder("shoulder_right", 6.0, 51.5, 0.1)));
}
