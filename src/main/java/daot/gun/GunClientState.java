package daot.gun;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Client-side per-tick trackers that drive the ADS zoom, sprint lowering, reload bar and recoil.
 *
 * Recoil is purely cosmetic: it starts when the local player fires and decays over a few ticks.
 */
@Environment(EnvType.CLIENT)
public final class GunClientState {

    private static float ads;       // current aim interpolation 0..1
    private static float adsPrev;   // last tick's aim
    private static float recoil;   // current recoil envelope 0..1
    private static float recoilPrev;  // last tick's recoil
    private static float lowered;     // 0 = ready at hip, 1 = fully lowered while sprinting
    private static float loweredPrev; // last tick's lowered (for partialTick interpolation)
    /**
     * -1 means no recoil in progress; tick() only advances a non-negative age.
     */
    private static int  recoilAge = -1; // ticks since the last shot (-1 = idle)

    private static long reloadEndTick = Long.MIN_VALUE;       // client-local game time when reload completes
    private static long aimSuppressedUntil = Long.MIN_VALUE;  // next tick we're allowed to ADS (fire breaks aim)
    /**
     * Starts at 1 so reloadProgress never divides by zero before the first reload.
     */
    private static int  reloadTotalTicks = 1;

    private static final int   RECOIL_LIFE   = 16;
    private static final float RECOIL_ATTACK = 0.10f;
    private static final float RECOIL_DAMPING  = 4.5f;  // exponential decay
    private static final float RECOIL_WOBBLES  = 1.6f;

    private GunClientState() {}

    /**
     * Returns the gun stack the local player should be treated as holding, or {@link class_1799#field_8037}
     * if they're in Titan form or holding something else.
     */
    public static class_1799 heldGun(class_746 player) {
        if (player == null) return class_1799.field_8037;

        if (GunItem.inTitanForm(player)) return class_1799.field_8037;
        class_1799 main = player.method_6047();
        return main.method_7909() instanceof GunItem ? main : class_1799.field_8037;
    }

    /** Convenience predicate: {@code true} iff {@link #heldGun(class_746)} is non-empty. */
    public static boolean isHoldingGun(class_746 player) {
        return !heldGun(player).method_7960();
    }

    /**
     * @param wantAim whether the player wants to aim down sights this tick. Aiming is refused while
     *                reloading or right after a shot.
     */
    public static void tick(class_746 player, boolean wantAim) {
        adsPrev = ads;
        recoilPrev = recoil;
        loweredPrev = lowered;
        class_1799 stack = heldGun(player);
        // Dropping the gun resets every envelope at once, with no ease-out, and cancels any reload
        // bar.
        if (stack.method_7960()) {
            ads = 0f;
            recoil = 0f;
            lowered = 0f;
            recoilAge = -1;
            reloadEndTick = Long.MIN_VALUE;

            return;
        }
        GunItem gun = (GunItem) stack.method_7909();
        // The lowered envelope moves over the pose's runTicks; the aim envelope over the gun's adsTicks.
        GunPose pose = GunPose.forStack(stack);
        // Clamped to at least one tick so a runTicks of 0 moves in a single step instead of
        // dividing by zero.
        float lowerStep = 1f / Math.max(1f, pose.runTicks);
        // Sprinting lowers the gun.
        float lowerTarget = player.method_5624() ? 1f : 0f;
        lowered = lowerTarget > lowered
                ? Math.min(lowerTarget, lowered + lowerStep)
                : Math.max(lowerTarget, lowered - lowerStep);
        float step = 1f / Math.max(1, gun.adsTicks());
        // Uses partialTick 0 because this runs on a whole tick.
        boolean canAim = !isReloading(0f) && gameTime() >= aimSuppressedUntil;
        float target = (wantAim && canAim) ? 1f : 0f;
        ads = target > ads
            ? Math.min(target, ads + step)
            : Math.max(target, ads - step);
        if (recoilAge >= 0) {
            recoilAge++;
            // Age 17 ends the envelope; recoilCurve is only evaluated for ages 0 to 16.
            if (recoilAge > RECOIL_LIFE) { recoilAge = -1; recoil = 0f; }
            else recoil = recoilCurve(recoilAge);
        }
    }

    /** Called on the client when our local player fires. Starts the recoil envelope. */
    public static void onFired() {
        recoilAge = 0;
        // recoilCurve(0) is 0, so recoil rises from zero on the next tick.
        recoil = recoilCurve(0);
        // Reset prev so partialTick interpolation starts from rest on the frame that fired.
        recoilPrev = 0f;
        // Shooting breaks aim: lock out ADS for the duration spec'd by GunPose.
        aimSuppressedUntil = gameTime() + (long) GunPose.local().aimBreakTicks;
    }

    /** Called on the client when our local player starts a reload. Primes the reload bar. */
    public static void onReloadStarted(GunItem gun, class_746 player) {
        reloadTotalTicks = Math.max(1, gun.reloadTicks());
        // Both ends are in client world time; a dimension change that resets that clock can stall
        // or skip the bar.
        reloadEndTick = player.method_37908().method_8510() + reloadTotalTicks;
    }

    /** 0 at start of reload, 1 at end. Clamped; safe to call when no reload is active (returns 0). */
    public static float reloadProgress(float partialTick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || reloadEndTick == Long.MIN_VALUE) return 0f;
        float remaining = (reloadEndTick - mc.field_1687.method_8510()) - partialTick;
        // Returns 0, not 1, once the reload has finished, so the bar disappears instead of staying
        // full.
        if (remaining <= 0f) return 0f;
        // Example: 60-tick reload with 15 ticks left gives 1 - 15/60 = 0.75.
        return class_3532.method_15363(1f - (remaining / reloadTotalTicks), 0f, 1f);
    }

    public static boolean isReloading(float partialTick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || reloadEndTick == Long.MIN_VALUE) return false;
        return (reloadEndTick - mc.field_1687.method_8510()) - partialTick > 0f;
    }

    /** Current partial-tick aim 0..1, smoothstep-eased (slow-in at both ends). */
    public static float aim(float partialTick) {
        float raw = class_3532.method_16439(partialTick, adsPrev, ads);
        // Smoothstep 3x² - 2x³: raw 0.5 stays 0.5, raw 0.25 becomes about 0.156.
        return raw * raw * (3f - 2f * raw);
    }

    /** Partial-tick recoil envelope 0..1. */
    public static float recoil(float partialTick) {
        return class_3532.method_16439(partialTick, recoilPrev, recoil);
    }

    /** Smoothstep-eased "lowered" envelope, partial-tick interpolated. 1 = fully tucked, 0 = at rest. */
    public static float lowered(float partialTick) {
        float raw = class_3532.method_16439(partialTick, loweredPrev, lowered);
        return raw * raw * (3f - 2f * raw);
    }

    /** Game time in ticks; uses the client level's gameTime when present, else 0 so
     *  {@code gameTime() >= aimSuppressedUntil} falls back to passing on idle clients. */
    private static long gameTime() {
        class_310 mc = class_310.method_1551();
        // Returns 0 with no level, so a suppression time set earlier in a real world can block
        // aiming until the level clock passes it.
        return mc.field_1687 == null ? 0L : mc.field_1687.method_8510();
    }

    /**
     * Recoil envelope that rises linearly over the first {@link #RECOIL_ATTACK} fraction of
     * {@link #RECOIL_LIFE} and then decays as an underdamped oscillation:
     * {@code exp(-RECOIL_DAMPING * p) * cos(pi * RECOIL_WOBBLES * p)}, where {@code p} runs 0..1 over the
     * decay phase.
     */
    private static float recoilCurve(int age) {
        float x = age / (float) RECOIL_LIFE;
        // With RECOIL_LIFE 16 and RECOIL_ATTACK 0.1, only age 0 (x = 0) and age 1 (x = 0.0625)
        // fall in the rise; age 1 gives 0.625.
        if (x <= RECOIL_ATTACK) return x / RECOIL_ATTACK;
        float p = (x - RECOIL_ATTACK) / (1f - RECOIL_ATTACK);
        // The cosine goes negative past p ≈ 0.31, so recoil briefly overshoots below zero before
        // settling.
        return (float) (Math.exp(-RECOIL_DAMPING * p)
                * Math.cos(p * Math.PI * RECOIL_WOBBLES));
    }

    public static float fovOffset(float partialTick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return 0f;
        class_1799 stack = heldGun(mc.field_1724);
        if (stack.method_7960()) return 0f;
        // Scaled by the eased aim, so the zoom fades in and out with the ADS envelope.
        return ((GunItem) stack.method_7909()).adsFovOffset() * aim(partialTick);
    }

    public static float bobScale(float partialTick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || !isHoldingGun(mc.field_1724)) return 1f;
        // Fully aimed gives a bob scale of 0; with no gun the bob is unchanged at 1.
        return 1f - aim(partialTick);
    }
}
