package daot;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * The local camera's shake: the running impulse (the short kicks, wobbles and rumbles) and the
 * running quake, each with a peak intensity, duration in ticks and ticks left, fading as
 * (left / duration) ^ fade, and a pitch dip in degrees that eases back. All run down once per
 * client tick; the camera's setup each frame (CameraShakeMixin) takes the shake and the dip.
 */
@Environment(EnvType.CLIENT)
public final class CameraShakeHandler {
    private static final Shake IMPULSE = new Shake(), QUAKE = new Shake();
    private static final Random RANDOM = new Random();
    private static float dip;

    private CameraShakeHandler() {}

    public static void register() {
        // Runs once at the end of every client tick, so all durations count client ticks.
        ClientTickEvents.END_CLIENT_TICK.register(client -> tick());
    }

    /** A short wobble, e.g. on landing. */
    public static void triggerShake(float strength) {
        IMPULSE.start(strength, 10, 1f);
    }

    /** A quick jolt from firing or a boost. */
    public static void triggerStrwsFireShake(float strength) {
        IMPULSE.start(strength, 6, 1f);
    }

    /** A sharp kick that falls off fast, e.g. a stomp nearby. */
    public static void triggerStompImpulse(float strength) {
        IMPULSE.start(strength, 8, 2f);
    }

    /** A long shake fading by fadePower; waves (1 or 2 from the callers) changes nothing in this state. */
    public static void triggerEarthquakeShake(int ticks, float strength, int waves, float fadePower) {
        QUAKE.start(strength, ticks, fadePower);
    }

    /** A steady rumble that lasts while it is called each tick. */
    public static void odmRumble(float strength) {
        // Called every tick, the 2-tick rumble keeps restarting. After one tick it is at half
        // strength, so a new call of equal strength replaces it.
        IMPULSE.start(strength, 2, 1f);
    }

    public static void triggerGunRecoilDip(float degrees) {
        dip += degrees;
    }

    public static void triggerLandingDip(float degrees) {
        dip += degrees;
    }

    /** This frame's yaw offset in degrees: a random share of the impulse and quake together. */
    public static float yawOffset() {
        // The random factor is drawn anew in -1..1 on each call, so the offset jitters every
        // frame.
        return (IMPULSE.intensity + QUAKE.intensity) * (RANDOM.nextFloat() * 2f - 1f);
    }

    /** This frame's pitch offset in degrees: a random share of the shakes, lowered by the dip. */
    public static float pitchOffset() {
        return (IMPULSE.intensity + QUAKE.intensity) * (RANDOM.nextFloat() * 2f - 1f) + dip;
    }

    private static void tick() {
        IMPULSE.tick();
        QUAKE.tick();
        // The dip eases back by 30% of what is left each tick and snaps to 0 once small.
        dip *= 0.7f;
        // Example: a 5 degree dip reads 3.5, then 2.45. A negative dip is cleared at the next
        // tick.
        if (dip < 0.01f) dip = 0f;
    }

    private static final class Shake {
        private float peak, fade = 1f, intensity;
        private int duration, ticksLeft;

        /** A new shake replaces the running one only when it is at least as strong right now. */
        void start(float strength, int ticks, float fadePower) {
            if (ticks <= 0 || strength < intensity) return;
            peak = intensity = strength;
            duration = ticksLeft = ticks;
            fade = fadePower;
        }

        void tick() {
            if (ticksLeft > 0) ticksLeft--;
            // Example: peak 1, 8 ticks, fade 2 gives (7/8)^2 ≈ 0.77 after one tick, and 0 once no
            // ticks are left.
            intensity = ticksLeft == 0 ? 0f : peak * (float) Math.pow(ticksLeft / (float) duration, fade);
        }
    }
}
