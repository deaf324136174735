/*
 * Client-side logic for the worn maneuvering gear: getters that choose Gen 2 or standard physics
 * values from the equipped gear, checks that decide whether the player should auto-climb or swing
 * relative to a hook point, and a heat model that overheats during long boosts. Heat is held in
 * two static fields shared by tickHeat, spawnFire, reset and the HUD callback, so the whole client
 * has one heat value rather than one per player. The HUD blends prevHeat and heat by the frame's
 * tick delta, so the bar only moves smoothly if tickHeat runs once per tick.
 */
package daot;

import daot.network.PrototypeOdmOverheatPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public final class PrototypeOdmClient {

    /**
     * Standard-gear tuning; the matching getters below return these whenever gen2 is false.
     */
    public static final double PULL_MULTIPLIER = 0.55;

    public static final double DRAG_COEFF = 0.04;

    public static final double EXTRA_GRAVITY = 0.015;

    public static final int GAS_MULTIPLIER = 3;

    /**
     * Gen 2 counterparts, chosen when DmnkOdm.isGen2Gear accepts the equipped item.
     */
    public static final double GEN2_PULL_MULTIPLIER = 0.85;
    public static final double GEN2_DRAG_COEFF = 0.015;
    public static final double GEN2_EXTRA_GRAVITY = 0.005;
    public static final int GEN2_GAS_MULTIPLIER = 1;

    // Upper bound on hook range while wearing the gear.
    public static final double HOOK_RANGE = 50.0;
    /**
     * Gen 2 range cap, used by hookRange in place of HOOK_RANGE.
     */
    public static final double GEN2_HOOK_RANGE = 70.0;

    /**
     * From zero, roughly 144 boosting ticks reach full heat, and cooling from full back to zero
     * takes 120 ticks.
     */
    private static final float HEAT_BOOST = 1.0f / 144.0f;
    private static final float COOL = 1.0f / 120.0f;
    /**
     * Previous-tick value kept beside heat so the HUD can interpolate between ticks.
     */
    private static float heat = 0f;
    private static float prevHeat = 0f;

    // Auto-climb stops this many blocks below the hook point so the player hangs
    // below rather than clipping into the stem.
    public static final double LEVEL_BAND = 0.5;
    // Swinging only counts when the player is farther than this from the hook.
    public static final double SWING_MIN_DISTANCE = 2.5;
    // Per-tick swing thrust once the player is outside SWING_MIN_DISTANCE.
    public static final double SWING_THRUST = 0.20;

    /**
     * Gauge geometry in GUI pixels, measured from the crosshair or combat cursor.
     */
    private static final int GAUGE_OFFSET_X = -23;
    private static final int GAUGE_WIDTH = 3;
    private static final int GAUGE_HEIGHT = 18;
    /**
     * Only COL_BACK carries alpha; the other colours are bare RGB, and renderGauge ORs an alpha
     * byte on top.
     */
    private static final int COL_BACK = 0x90000000;
    private static final int COL_GREEN = 0x40E040;
    private static final int COL_YELLOW = 0xF0D030;
    private static final int COL_RED = 0xF03030;

    private PrototypeOdmClient() {}

    /**
     * Each gear check reads the item through OdmHarness.getGear and classifies it with DmnkOdm;
     * the HUD uses the prototype check and the physics helpers use this one.
     */
    public static boolean isWearing(class_1657 player) {
        return DmnkOdm.isVerticalGear(OdmHarness.getGear(player).method_7909());
    }

    public static boolean isWearingPrototype(class_1657 player) {
        return DmnkOdm.isPrototypeGear(OdmHarness.getGear(player).method_7909());
    }

    private static boolean gen2(class_1657 player) {
        return DmnkOdm.isGen2Gear(OdmHarness.getGear(player).method_7909());
    }

    public static double pullMultiplier(class_1657 player) {
        return gen2(player) ? GEN2_PULL_MULTIPLIER : PULL_MULTIPLIER;
    }

    public static double dragCoeff(class_1657 player) {
        return gen2(player) ? GEN2_DRAG_COEFF : DRAG_COEFF;
    }

    public static double extraGravity(class_1657 player) {
        return gen2(player) ? GEN2_EXTRA_GRAVITY : EXTRA_GRAVITY;
    }

    /**
     * Only ever shortens the range: with standard 64 this gives 50 for standard gear and 64 for
     * Gen 2, while without gear it returns 64 unchanged.
     */
    public static double hookRange(class_1657 player, double standard) {
        if (!isWearing(player)) {
            return standard;
        }
        return Math.min(standard, gen2(player) ? GEN2_HOOK_RANGE : HOOK_RANGE);
    }

    public static int gasMultiplier(class_1657 player) {
        return gen2(player) ? GEN2_GAS_MULTIPLIER : GAS_MULTIPLIER;
    }

    /**
     * Returns true only on the tick heat reaches 1; that tick it resets heat, sends the overheat
     * payload and applies the knock.
     */
    public static boolean tickHeat(class_1657 player, boolean wireOut, boolean boosting) {
        prevHeat = heat;
        // Heat rises only while both the wire is out and boosting is on; otherwise it cools,
        // clamped at zero.
        if (wireOut && boosting) {
            heat += HEAT_BOOST;
        } else {
            heat = Math.max(0f, heat - COOL);
        }
        if (heat < 1f) {
            return false;
        }
        // Both fields are cleared so the HUD does not interpolate from a full bar down to empty.
        heat = 0f;
        prevHeat = 0f;
        ClientPlayNetworking.send(new PrototypeOdmOverheatPayload());
        // Overheat knocks the player forward and up along the horizontal look direction.
        class_243 look = player.method_5720();
        class_243 flat = new class_243(look.field_1352, 0d, look.field_1350);
        // Looking nearly straight up or down leaves almost nothing after the vertical part is
        // dropped, so class_243.method_1030 built from method_36454 replaces method_1029 of that
        // tiny vector.
        flat = flat.method_1027() < 1.0e-4
            ? class_243.method_1030(0f, player.method_36454())
            : flat.method_1029();
        // The velocity is replaced rather than added: the direction is scaled by 0.8 and offset
        // upward by 0.6.
        player.method_18799(flat.method_1021(0.8d).method_1031(0d, 0.6d, 0d));
        return true;
    }

    /**
     * With a hook at height 80, climbing continues while the player's method_23318 is below 79.5.
     */
    public static boolean autoClimbing(class_1657 player, class_243 hook, boolean boosting) {
        if (!isWearing(player) || hook == null || player.method_24828()) {
            return false;
        }
        // In realistic mode climbing also needs boosting, while swinging does not check that mode.
        if (RealisticODM.isEnabled() && !boosting) {
            return false;
        }
        return player.method_23318() < hook.field_1351 - LEVEL_BAND;
    }

    /**
     * Covers the band where autoClimbing ends: at or above the hook's height minus LEVEL_BAND, and
     * only beyond SWING_MIN_DISTANCE.
     */
    public static boolean swinging(class_1657 player, class_243 hook) {
        if (!isWearing(player) || hook == null || player.method_24828()) {
            return false;
        }
        if (player.method_23318() < hook.field_1351 - LEVEL_BAND) {
            return false;
        }
        return player.method_19538().method_1022(hook) > SWING_MIN_DISTANCE;
    }

    public static void reset() {
        heat = 0f;
        prevHeat = 0f;
    }

    /**
     * The number of flames grows with heat: at 0 there is 1, at 0.5 Math.round(1.5) gives 3, and
     * just below 1 there are 4.
     */
    public static void spawnFire(class_1657 player, class_243 nozzle) {
        int flames = 1 + Math.round(heat * 3f);
        for (int i = 0; i < flames; i++) {
            // Each offset is uniform in [-0.15, 0.15) per axis, and each drift in [-0.015, 0.015)
            // with a fixed 0.01 upward.
            double ox = (player.method_59922().method_43058() - 0.5d) * 0.3d;
            double oy = (player.method_59922().method_43058() - 0.5d) * 0.3d;
            double oz = (player.method_59922().method_43058() - 0.5d) * 0.3d;
            player.method_37908().method_8406(class_2398.field_11240,
                    nozzle.field_1352 + ox, nozzle.field_1351 + oy, nozzle.field_1350 + oz,
                    (player.method_59922().method_43058() - 0.5d) * 0.03d, 0.01d, (player.method_59922().method_43058() - 0.5d) * 0.03d);
        }
        // Above 0.6 heat, the extra particle appears with probability heat * 0.5, for example 40%
        // per call at 0.8.
        if (heat > 0.6f && player.method_59922().method_43057() < heat * 0.5f) {
            player.method_37908().method_8406(class_2398.field_11239,
                    nozzle.field_1352, nozzle.field_1351, nozzle.field_1350, 0d, 0d, 0d);
        }
    }

    /**
     * Each call adds another listener, so it belongs in a single client init step.
     */
    public static void registerHud() {
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> {
            class_310 mc = class_310.method_1551();
            // The gauge is hidden when there is no player, when the option flag field_1842 is set,
            // or when the gear is not the prototype.
            if (mc.field_1724 == null || mc.field_1690.field_1842
                || !isWearingPrototype(mc.field_1724)) {
                return;
            }
            float shown = class_3532.method_16439(tickCounter.method_60637(false), prevHeat, heat);
            // Once heat has cooled to about zero the bar disappears entirely instead of showing
            // its one-pixel minimum.
            if (shown <= 0.001f) {
                return;
            }
            renderGauge(graphics, class_3532.method_15363(shown, 0f, 1f),
                    mc.field_1724.field_6012);
        });
    }

    // Vertical heat bar left of the crosshair (or combat cursor); blinks when near overheating.
    private static void renderGauge(class_332 graphics, float fill, int age) {
        int centerX = graphics.method_51421() / 2;
        int centerY = graphics.method_51443() / 2;

        if (CombatModeState.isEnabled()) {
            centerX += (int) CombatModeState.getCursorScreenX();
            centerY += (int) CombatModeState.getCursorScreenY();
        }

        int left = centerX + GAUGE_OFFSET_X;
        int top = centerY - GAUGE_HEIGHT / 2;
        int bottom = top + GAUGE_HEIGHT;

        graphics.method_25294(left - 1, top - 1, left + GAUGE_WIDTH + 1, bottom + 1, COL_BACK);

        // The minimum of 1 keeps a sliver visible at tiny fills; fill 0.5 gives 9 of 18 pixels.
        int filled = Math.max(1, Math.round(GAUGE_HEIGHT * fill));
        // Green fades to yellow over the first half and yellow to red over the second; fill 0.25
        // is halfway between green and yellow.
        int colour = fill < 0.5f
            ? lerpColour(COL_GREEN, COL_YELLOW, fill / 0.5f)
            : lerpColour(COL_YELLOW, COL_RED, (fill - 0.5f) / 0.5f);
        // Above 0.85 fill the bar alternates every two ticks of age: ages 0 and 1 are dimmed to
        // 0x90, and ages 2 and 3 are opaque.
        int alpha = fill > 0.85f && (age / 2) % 2 == 0 ? 0x90 : 0xFF;
        graphics.method_25294(left, bottom - filled, left + GAUGE_WIDTH, bottom, (alpha << 24) | colour);
    }

    /**
     * Blends each 8-bit channel separately; green to yellow at t 0.5 gives red 152, green 216 and
     * blue 56.
     */
    private static int lerpColour(int from, int to, float t) {
        int r = Math.round(class_3532.method_16439(t, from >> 16 & 0xFF, to >> 16 & 0xFF));
        int g = Math.round(class_3532.method_16439(t, from >> 8 & 0xFF, to >> 8 & 0xFF));
        int b = Math.round(class_3532.method_16439(t, from & 0xFF, to & 0xFF));
        return r << 16 | g << 8 | b;
    }
}
