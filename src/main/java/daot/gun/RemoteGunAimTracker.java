package daot.gun;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side tracker for remote player gun ADS state.
 * Smoothly interpolates aim animation 0→1.
 */
@Environment(EnvType.CLIENT)
public final class RemoteGunAimTracker {

    private RemoteGunAimTracker() {
    }

    /**
     * Fraction of the remaining gap closed each tick; from 0 toward 1 the anim reads 0.18, then
     * about 0.33 after two ticks.
     */
    private static final float TRANSITION_SPEED = 0.18f;

    /** Per-player aiming state for smooth transition. */
    @Environment(EnvType.CLIENT)
    private static final class AimData {
        boolean target;
        float anim;
        float prevAnim;
    }

    /**
     * Keyed by entity id; concurrent because updates and ticks may come from different threads.
     */
    private static final Map<Integer, AimData> entries = new ConcurrentHashMap<>();

    /**
     * Sets whether the given player is currently aiming.
     */
    public static void updateState(int playerId, boolean aiming) {
        // Creates the entry on first sight so a later tick starts easing from 0.
        entries.computeIfAbsent(playerId, id -> new AimData()).target = aiming;
    }

    /**
     * Tick all remote aim transitions toward their target.
     */
    public static void tick() {
        // Drops entries that are idle and fully settled at 0, so the map does not grow with every
        // player ever seen. An absent entry reads as 0 anyway.
        entries.values().removeIf(aim -> !aim.target && aim.anim < 0.001f && aim.prevAnim < 0.001f);

        for (AimData d : entries.values()) {
            // The previous value is saved before stepping so getAim can interpolate between ticks.
            d.prevAnim = d.anim;
            d.anim += ((d.target ? 1f : 0f) - d.anim) * TRANSITION_SPEED;
        }
    }

    /**
     * Interpolated aim amount for rendering. Returns 0.0 for hip-fire, 1.0 for fully scoped.
     */
    public static float getAim(int playerId, float partialTick) {
        AimData d = entries.get(playerId);
        // Unknown or already-removed players count as not aiming.
        if (d == null) return 0f;
        return d.prevAnim + (d.anim - d.prevAnim) * partialTick;
    }

    /** Clear all entries. */
    public static void clear() {
        entries.clear();
    }
}
