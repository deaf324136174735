/*
 * Client-side flight cosmetics driven by two hooks that register installs: the end-of-tick handler
 * rebuilds state and the HUD callback only draws it. Each tick, the per-tick displacement length
 * sets a target line intensity that is eased toward, a separate torpedo surge is eased the same
 * way, and the shared static LINES list is refilled with fresh random lines. renderLines reads
 * only that list, so lines change once per tick, not per frame. flyingOnOdm and boostJolt keep
 * their own static state (odmUntil, wasBoosting), so both must run every tick for their timing and
 * edge detection to stay correct.
 */
package daot;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_9779;
import net.minecraft.class_9801;

import org.joml.Matrix4f;

/**
 * The speed-lines overlay and flight rumble. While a {@link RealisticODM} player is flying
 * airborne on ODM gear (hooked, or shortly after letting go), a ring of lines is drawn from the
 * screen edges toward the centre, fading out toward their tips, and the camera picks up a light
 * rumble. Lines also show during a cart-eject flight and grow stronger while torpedoing.
 * <p>
 * Client-only drawing (one triangle per line via a {@link HudRenderCallback}); purely cosmetic —
 * no server calls.
 */
@Environment(value=EnvType.CLIENT)
public final class ODMFlightFeel {
    /** How long after letting go the flight still counts (20 = 1 s). */
    private static final int ODM_RECENT_TICKS = 30;
    private static final int MAX_LINES = 48;
    /**
     * Speed maps linearly between these bounds: 0.8 gives no lines and 3.0 or more gives full
     * strength, so 1.9 gives (1.9-0.8)/2.2 = 0.5, which is 24 of the 48 lines.
     */
    private static final double LINES_START_SPEED = 0.8;
    private static final double LINES_FULL_SPEED = 3.0;
    private static final float MAX_ALPHA = 0.35f;
    /**
     * Each tick closes 30% of the gap to the target, so from 0 toward 1 intensity reads 0.3, 0.51,
     * 0.657 and so on.
     */
    private static final float INTENSITY_LERP = 0.3f;
    private static final int TORPEDO_EXTRA_LINES = 40;
    private static final float TORPEDO_ALPHA_BOOST = 0.8f;
    private static final float TORPEDO_INNER_PULL = 0.15f;
    /**
     * Surge rises fast (half the gap per tick: 0, 0.5, 0.75) and falls slower (1, 0.8, 0.64).
     */
    private static final float TORPEDO_IN = 0.5f;
    private static final float TORPEDO_OUT = 0.2f;
    private static float torpedoSurge;
    private static final double RUMBLE_START_SPEED = 0.5;
    /**
     * Rumble amplitude is RUMBLE_BASE + RUMBLE_AT_SPEED * share, so speed 1.75 gives share 0.5 and
     * 0.032, capped at 0.052 from speed 3.0 up.
     */
    private static final float RUMBLE_BASE = 0.012f;
    private static final float RUMBLE_AT_SPEED = 0.04f;
    private static final double RUMBLE_FULL_SPEED = 3.0;
    private static final class_5819 RANDOM = class_5819.method_43047();
    private static final List<Line> LINES = new ArrayList<Line>();
    private static float intensity;
    /**
     * Game time up to which flight still counts after the hooks let go; -1 means no flight has
     * been seen yet.
     */
    private static long odmUntil = -1L;

    private ODMFlightFeel() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(ODMFlightFeel::tick);
        HudRenderCallback.EVENT.register(ODMFlightFeel::renderLines);
    }

    private static void tick(class_310 mc) {
        // Returning early leaves intensity, surge and LINES untouched, so the HUD keeps drawing
        // the last tick's lines.
        if (mc.method_1493()) {
            return;
        }
        class_746 player = mc.field_1724;
        float target = 0.0f;
        // flyingOnOdm also refreshes odmUntil, so it must be evaluated every tick and not only
        // when other checks pass.
        if (player != null && ODMFlightFeel.flyingOnOdm(player)) {
            double speed = Math.sqrt(class_3532.method_33723(player.method_23317() - player.field_6014) + class_3532.method_33723(player.method_23318() - player.field_6036) + class_3532.method_33723(player.method_23321() - player.field_5969));
            target = (float)class_3532.method_15350((speed - LINES_START_SPEED) / (LINES_FULL_SPEED - LINES_START_SPEED), 0.0, 1.0);
            if (speed > RUMBLE_START_SPEED) {
                float share = (float)Math.min(1.0, (speed - RUMBLE_START_SPEED) / (RUMBLE_FULL_SPEED - RUMBLE_START_SPEED));
                CameraShakeHandler.odmRumble(RUMBLE_BASE + RUMBLE_AT_SPEED * share);
            }
        } else if (player != null && CartEjectPlayerAnimationHandler.isLocalPlayerInFlight()) {
            double speed = Math.sqrt(class_3532.method_33723(player.method_23317() - player.field_6014) + class_3532.method_33723(player.method_23318() - player.field_6036) + class_3532.method_33723(player.method_23321() - player.field_5969));
            target = (float)class_3532.method_15350((speed - LINES_START_SPEED) / (LINES_FULL_SPEED - LINES_START_SPEED), 0.0, 1.0);
        }
        if (player != null) {
            // Runs whether or not the player is flying so that wasBoosting always tracks the
            // previous tick.
            ODMFlightFeel.boostJolt(player);
        }
        intensity += (target - intensity) * INTENSITY_LERP;
        // Snaps the eased tail to exactly zero so it does not shrink forever.
        if (intensity < 0.01f) {
            intensity = 0.0f;
        }
        boolean torpedoing = player != null && ODMAnimationHandler.isLocalTorpedoing();
        torpedoSurge += ((torpedoing ? 1.0f : 0.0f) - torpedoSurge) * (torpedoing ? TORPEDO_IN : TORPEDO_OUT);
        // Only snapped while not torpedoing, so a starting surge is never zeroed.
        if (torpedoSurge < 0.01f && !torpedoing) {
            torpedoSurge = 0.0f;
        }
        LINES.clear();
        // Worked values: intensity 0.5 with no surge gives 24 lines, alphaScale 0.175 and
        // innerStart 0.45; full surge with intensity 0 gives 88 lines, alphaScale 0.63 and
        // innerStart 0.30, so tips reach nearer the centre.
        float strength = Math.max(intensity, torpedoSurge);
        int count = Math.round(MAX_LINES * strength + TORPEDO_EXTRA_LINES * torpedoSurge);
        float alphaScale = MAX_ALPHA * strength * (1.0f + TORPEDO_ALPHA_BOOST * torpedoSurge);
        float innerStart = 0.45f - TORPEDO_INNER_PULL * torpedoSurge;
        for (int i = 0; i < count; ++i) {
            // Angle covers a full turn; inner is innerStart to innerStart + 0.4 of reach;
            // halfWidth is 0.004 to 0.014 radians; alpha is clamped to at most 1.
            LINES.add(new Line(RANDOM.method_43057() * 6.2831855f, innerStart + RANDOM.method_43057() * 0.4f, 0.004f + RANDOM.method_43057() * 0.01f, Math.min(1.0f, alphaScale * (0.4f + RANDOM.method_43057() * 0.6f))));
        }
    }

    /**
     * Boost state from the previous tick, compared to detect when a boost starts or stops.
     */
    private static boolean wasBoosting = false;

    /**
     * Camera jolt when a Space boost on a latched hook starts (stronger) and when it stops
     * (weaker). Only fires while the player wears ODM gear with realistic ODM enabled.
     */
    private static final float BOOST_START_JOLT = 0.7F;
    private static final float BOOST_STOP_JOLT = 0.4F;

    private static void boostJolt(class_746 player) {
        boolean active = RealisticODM.isEnabled() && !player.method_7325() && !player.method_5765() && DannysAot.isODMGear(OdmHarness.getGear(player).method_7909());
        HookPoint l = ODMTickHandler.getLeftHook();
        HookPoint r = ODMTickHandler.getRightHook();
        // Only a latched hook counts here, one that is neither extending nor retracting, which is
        // stricter than flyingOnOdm, where any active hook counts.
        boolean hooked = l != null && l.active && !l.isExtending && !l.isRetracting || r != null && r.active && !r.isExtending && !r.isRetracting;
        boolean boosting = hooked && class_310.method_1551().field_1690.field_1903.method_1434();
        // Fires once per change, never while the state is held; wasBoosting is still updated while
        // inactive, so putting the gear back on later does not fire a stale jolt.
        if (active && boosting != wasBoosting) {
            CameraShakeHandler.triggerStrwsFireShake(boosting ? BOOST_START_JOLT : BOOST_STOP_JOLT);
        }
        wasBoosting = boosting;
    }

    private static boolean flyingOnOdm(class_746 player) {
        if (!RealisticODM.isEnabled() || player.method_7325() || player.method_5765() || player.method_24828() || player.method_31549().field_7479 || player.method_6128()) {
            return false;
        }
        if (!DannysAot.isODMGear(OdmHarness.getGear(player).method_7909())) {
            return false;
        }
        long now = player.method_37908().method_8510();
        HookPoint l = ODMTickHandler.getLeftHook();
        HookPoint r = ODMTickHandler.getRightHook();
        boolean hooked = l != null && l.active || r != null && r.active;
        if (hooked) {
            // The window is pushed forward every hooked tick; released at tick 1000, flight still
            // counts through tick 1030.
            odmUntil = now + ODM_RECENT_TICKS;
        }
        return hooked || now <= odmUntil;
    }

    private static void renderLines(class_332 graphics, class_9779 delta) {
        if (LINES.isEmpty()) {
            return;
        }
        class_310 mc = class_310.method_1551();
        float width = mc.method_22683().method_4486();
        float height = mc.method_22683().method_4502();
        float centreX = width * 0.5f;
        float centreY = height * 0.5f;
        // Reach is 1.1 times the half-diagonal, so the wide ends lie beyond the screen corners; a
        // 400 by 300 screen gives 250 * 1.1 = 275.
        float reach = (float)Math.sqrt(centreX * centreX + centreY * centreY) * 1.1f;
        Matrix4f pose = graphics.method_51448().method_23760().method_23761();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);
        // The builder collects three vertices per line, each with a position and a colour.
        class_287 builder = class_289.method_1348().method_60827(class_293.class_5596.field_27379, class_290.field_1576);
        for (Line line : LINES) {
            float tipX = centreX + class_3532.method_15362((float)line.angle()) * line.inner() * reach;
            float tipY = centreY + class_3532.method_15374((float)line.angle()) * line.inner() * reach;
            float leftAngle = line.angle() - line.halfWidth();
            float rightAngle = line.angle() + line.halfWidth();
            // The tip vertex has alpha 0 and the two outer vertices carry the line alpha, so
            // blending fades each line toward its inner tip.
            builder.method_22918(pose, tipX, tipY, 0.0f).method_22915(1.0f, 1.0f, 1.0f, 0.0f);
            builder.method_22918(pose, centreX + class_3532.method_15362((float)rightAngle) * reach, centreY + class_3532.method_15374((float)rightAngle) * reach, 0.0f).method_22915(1.0f, 1.0f, 1.0f, line.alpha());
            builder.method_22918(pose, centreX + class_3532.method_15362((float)leftAngle) * reach, centreY + class_3532.method_15374((float)leftAngle) * reach, 0.0f).method_22915(1.0f, 1.0f, 1.0f, line.alpha());
        }
        class_9801 mesh = builder.method_60794();
        // Drawing is skipped when the builder yields no mesh.
        if (mesh != null) {
            class_286.method_43433(mesh);
        }
        // Blend and depth test are restored after drawing so later HUD rendering is not affected.
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }

    /**
     * One tick's line: angle and halfWidth are in radians, inner is the fraction of reach where
     * the tip sits, and alpha is the opacity at the outer end.
     */
    @Environment(value=EnvType.CLIENT)
    private record Line(float angle, float inner, float halfWidth, float alpha) {
    }
}
