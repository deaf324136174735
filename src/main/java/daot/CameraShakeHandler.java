package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * The local camera's shake: the strongest shake running (peak intensity, duration in ticks and
 * ticks left, fading as (left / duration) ^ fade) and a pitch dip in degrees that eases back.
 * Both run down once per client tick.
 */
@Environment(EnvType.CLIENT)
public final class CameraShakeHandler {
    private static float peak, fade = 1f, intensity, dip;
    private static int duration, ticksLeft;

    private CameraShakeHandler() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> tick());
    }

    /** A short wobble, e.g. on landing. */
    public static void triggerShake(float strength) {
        shake(strength, 10, 1f);
    }

    /** A quick jolt from firing or a boost. */
    public static void triggerStrwsFireShake(float strength) {
        shake(strength, 6, 1f);
    }

    /** A sharp kick that falls off fast, e.g. a stomp nearby. */
    public static void triggerStompImpulse(float strength) {
        shake(strength, 8, 2f);
    }

    /** A long shake fading by fadePower; waves (1 or 2 from the callers) changes nothing in this state. */
    public static void triggerEarthquakeShake(int ticks, float strength, int waves, float fadePower) {
        shake(strength, ticks, fadePower);
    }

    /** A steady rumble that lasts while it is called each tick. */
    public static void odmRumble(float strength) {
        shake(strength, 2, 1f);
    }

    public static void triggerGunRecoilDip(float degrees) {
        dip += degrees;
    }

    public static void triggerLandingDip(float degrees) {
        dip += degrees;
    }

    /** A new shake replaces the running one only when it is at least as strong right now. */
    private static void shake(float strength, int ticks, float fadePower) {
        if (ticks <= 0 || strength < intensity) return;
        peak = intensity = strength;
        duration = ticksLeft = ticks;
        fade = fadePower;
    }

    private static void tick() {
        if (ticksLeft > 0) ticksLeft--;
        intensity = ticksLeft == 0 ? 0f : peak * (float) Math.pow(ticksLeft / (float) duration, fade);
        // The dip eases back by 30% of what is left each tick and snaps to 0 once small.
        dip *= 0.7f;
        if (dip < 0.01f) dip = 0f;
    }
}
