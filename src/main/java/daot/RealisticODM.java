package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class RealisticODM {

    /**
     * Off by default. This is a client-wide toggle read from static code.
     */
    private static boolean enabled = false;

    // general ODM
    public static final double DRAG_COEFF = 0.02;
    // rope
    public static final double ROPE_DRAG_COEFF = 0.005;
    /**
     * Velocity is multiplied by this each tick, so about 1% of swing speed is lost per tick.
     */
    public static final double ROPE_SWING_DAMPING = 0.99;
    // relaxed rope body
    public static final float HANG_BODY_FOLLOW = 0.25f;
    public static final double ORBIT_UP_STRENGTH = 1.0;
    public static final double ORBIT_UP_RAMP = 0.2;
    public static final double ROPE_MIN_LENGTH = 1.5;
    public static final double ROPE_STIFFNESS = 0.5;
    // Rope-mode body tilt, applied only while hanging. TILT_ROPE_FOLLOW eases the body toward
    // its target pitch/roll so it tips over rather than snapping.
    public static final float TILT_ROPE_FOLLOW = 0.3f;
    /**
     * The tilt target is this fraction of the angle, capped at TILT_MAX_DEGREES, and the side tilt
     * is capped at TILT_SIDE_MAX_DEGREES.
     */
    public static final float TILT_FRACTION = 0.75f;
    public static final float TILT_MAX_DEGREES = 70f;
    public static final float TILT_SIDE_FRACTION = 0.45f;
    public static final float TILT_SIDE_MAX_DEGREES = 35f;
    // Per-tick easing of pitch/roll toward the target so no pose change snaps.
    public static final float TILT_EASE = 0.15f;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        RealisticODM.enabled = enabled;
    }

    private RealisticODM() {
    }
}
