package daot;

import com.zigythebird.playeranim.animation.PlayerAnimResources;
import com.zigythebird.playeranim.animation.PlayerAnimationController;
import com.zigythebird.playeranim.api.PlayerAnimationFactory;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.animation.RawAnimation;
import com.zigythebird.playeranimcore.animation.layered.AnimationSnapshot;
import com.zigythebird.playeranimcore.animation.layered.modifier.AbstractFadeModifier;
import com.zigythebird.playeranimcore.bones.AdvancedBoneSnapshot;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;
import com.zigythebird.playeranimcore.easing.EasingType;
import com.zigythebird.playeranimcore.enums.PlayState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_742;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class CartEjectPlayerAnimationHandler {
    private static final class_2960 CONTROLLER_ID =
            class_2960.method_60655("dannys-aot", "cart_eject");
    private static final class_2960 ANIM_EJECT =
            class_2960.method_60655("dannys-aot", "eject");

    private static final long MIN_TICKS   = 5;
    private static final long MAX_TICKS   = 200;
    private static final long LEAVE_VEHICLE_TIMEOUT_TICKS = 20;

    private static final int FADE_TICKS = 3;

    private static final String[] BONE_NAMES = {
            "body", "torso", "head",
            "right_arm", "left_arm",
            "right_leg", "left_leg",
            "right_item", "left_item",
            "cape", "elytra"
    };

    private static final Map<UUID, AnimState> states = new ConcurrentHashMap<>();

    @Environment(EnvType.CLIENT)
    private static class AnimState {
        long startTick = 0;
        boolean active = false;
        boolean leftVehicle = false;
        boolean steamTrail = true;
        // One-shot "launch should play from tick 0" flag. Consumed by the
        // predicate the first tick the launch is still active after it's set;
        // set again by play() to restart mid-flight.
        boolean forceRestart = false;

        // Animation lifecycle we own directly. On launch we call
        // setAnimation + applyFade ourselves; on land we call
        // addModifierBefore(functional fadeIn with scale 1->0) and keep the
        // layer alive until the fade-out window has elapsed.
        boolean playing = false;
        boolean fadingOut = false;
        long fadeOutEndTick = 0;
    }

    public static void register() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                CONTROLLER_ID, 117,
                player -> new PlayerAnimationController(player,
                        CartEjectPlayerAnimationHandler::predicate)
        );
        // Applies the deferred launch velocity once the local player is off the cart.
        ClientTickEvents.START_CLIENT_TICK.register(CartEjectPlayerAnimationHandler::tickPendingLaunch);
        // After entity tick so vehicle detection runs against fresh state.
        ClientTickEvents.END_CLIENT_TICK.register(CartEjectPlayerAnimationHandler::tickFlights);
    }

    // -----------------------------------------------------------------
    // Camera shake
    // -----------------------------------------------------------------

    private static final int LAUNCH_QUAKE_TICKS = 16;
    private static final float LAUNCH_QUAKE = 1.0f;
    private static final float LAUNCH_QUAKE_DECAY_POW = 1.5f;
    private static final float LAUNCH_KICK = 3.0f;
    private static final float LANDING_SHAKE = 1.0f; // gentle short camera wobble on touchdown
    private static final float LANDING_DIP = 3.0f;   // the body's drop, felt through the camera

    private static void launchShake() {
        // Punchy kickoff: a short, strong earthquake burst that fades hard.
        CameraShakeHandler.triggerEarthquakeShake(LAUNCH_QUAKE_TICKS, LAUNCH_QUAKE, 1,
                LAUNCH_QUAKE_DECAY_POW);
        CameraShakeHandler.triggerStompImpulse(LAUNCH_KICK);
    }

    public static final float FLIGHT_FOV = 10.0f;

    /** True while the local player is mid-flight after leaving the cart. */
    public static boolean isLocalPlayerInFlight() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return false;
        AnimState s = states.get(mc.field_1724.method_5667());
        return s != null && s.active && s.leftVehicle;
    }

    // -----------------------------------------------------------------
    // Steam trail
    // -----------------------------------------------------------------

    private static final double TRAIL_PUFFS_PER_BLOCK = 4;
    private static final int    TRAIL_MIN_PUFFS       = 3;
    private static final int    TRAIL_MAX_PUFFS       = 16;
    private static final double TRAIL_SPREAD          = 0.25;

    private static void tickFlights(class_310 mc) {
        // The flight logic is skipped when there is no world or the game is paused, so flight
        // timing follows world ticks.
        if (mc.field_1687 == null || mc.method_1493() || states.isEmpty()) {
            return;
        }
        long currentTick = mc.field_1687.method_8510();

        for (Map.Entry<UUID, AnimState> entry : states.entrySet()) {
            AnimState s = entry.getValue();
            if (!s.active) continue;

            class_1657 player = mc.field_1687.method_18470(entry.getKey());
            // A player who is no longer loaded in the world has the flight ended, and the
            // predicate then fades out any layer that was playing.
            if (player == null) {
                s.active = false;
                continue;
            }
            boolean isLocal = (player == mc.field_1724);

            // Before pop-off, the flight clock counts from play(). If the player is still a
            // passenger more than LEAVE_VEHICLE_TIMEOUT_TICKS later, the flight is dropped without
            // a shake or a trail.
            if (!s.leftVehicle) {
                if (player.method_5765()) {
                    if (currentTick - s.startTick > LEAVE_VEHICLE_TIMEOUT_TICKS) {
                        s.active = false;
                    }
                    continue;
                }
                s.leftVehicle = true;
                // Restart the clock at pop-off so that MIN_TICKS and MAX_TICKS measure time off
                // the cart, not time spent waiting to dismount.
                s.startTick = currentTick;
                // Fire the launch camera shake at the pop-off moment so it
                // hits when the character visibly separates from the cart.
                if (isLocal) launchShake();
            }

            long elapsed = currentTick - s.startTick;
            // The MIN_TICKS grace period stops the first few ticks, when the player is still on or
            // near the ground beside the cart, from counting as a landing.
            boolean hitGround = elapsed >= MIN_TICKS
                    && (player.method_24828() || player.method_5799());
            // Ending the flight here is what makes the predicate start the fade-out. Only a real
            // ground or water landing triggers the landing shake; remounting or reaching MAX_TICKS
            // ends the flight silently.
            if (hitGround || player.method_5765() || elapsed >= MAX_TICKS) {
                s.active = false;
                // Landing-impact shake + drop, for the local player only.
                if (hitGround && isLocal) {
                    CameraShakeHandler.triggerShake(LANDING_SHAKE);
                    CameraShakeHandler.triggerLandingDip(LANDING_DIP);
                }
                continue;
            }

            if (!s.steamTrail) continue;

            // Spawn a puff count proportional to our per-tick distance so the
            // length of the trail stays reasonable at any flight speed.
            class_243 current = player.method_19538().method_1031(0, player.method_17682() * 0.5, 0);
            // Previous-tick position, offset by the same half-height, so the puffs span the
            // segment travelled this tick.
            class_243 prev = new class_243(player.field_6014, player.field_6036 + player.method_17682() * 0.5,
                    player.field_5969);
            double dist = current.method_1022(prev);
            int puffs = (int) Math.ceil(dist * TRAIL_PUFFS_PER_BLOCK);
            // The count is clamped to the range 3 to 16, e.g. moving 2.2 blocks in a tick gives
            // ceil(8.8) = 9 puffs, and moving 10 blocks gives 16.
            puffs = Math.max(TRAIL_MIN_PUFFS, Math.min(TRAIL_MAX_PUFFS, puffs));
            class_5819 rng = player.method_59922();
            for (int i = 0; i < puffs; i++) {
                // The sample is jittered within slot i so the puffs stay spread along the segment
                // without landing on a fixed grid.
                double frac = (i + rng.method_43058()) / puffs;
                class_243 pos = prev.method_35590(current, frac);
                mc.field_1687.method_8406(DannysAot.NAPE_STEAM_PARTICLE,
                        pos.field_1352 + (rng.method_43058() - 0.5) * TRAIL_SPREAD * 2,
                        pos.field_1351 + (rng.method_43058() - 0.5) * TRAIL_SPREAD * 2,
                        pos.field_1350 + (rng.method_43058() - 0.5) * TRAIL_SPREAD * 2,
                        0, 0, 0);
            }
        }
    }

    // -----------------------------------------------------------------
    // Pending launch velocity
    // -----------------------------------------------------------------

    private static class_243 pendingLaunch = null;
    private static int  pendingLaunchTicks = 0;
    private static final int PENDING_LAUNCH_TIMEOUT_TICKS = 20;

    // Local-player eject poof, fired when the pending launch fires.
    private static final float EJECT_POOF_VOLUME = 1.0f;
    private static final float EJECT_POOF_PITCH  = 0.8f;

    // -----------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------

    public static void play(int entityId, class_243 initialVelocity, boolean steamTrail) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        class_1297 e = mc.field_1687.method_8469(entityId);
        if (!(e instanceof class_742 player)) return;

        // Defer the local-player launch until it is no longer a passenger.
        // See tickPendingLaunch.
        if (player == mc.field_1724) {
            pendingLaunch = initialVelocity;
            pendingLaunchTicks = 0;
        }

        AnimState state = states.computeIfAbsent(player.method_5667(), u -> new AnimState());
        state.startTick = player.method_37908().method_8510();
        state.active = true;
        state.leftVehicle = false;
        state.steamTrail = steamTrail;
        // Restart the launch animation on this tick; clear any leftover fade
        // state from an interrupted landing (rapid re-eject).
        state.forceRestart = true;
        state.fadingOut = false;
    }

    private static void tickPendingLaunch(class_310 mc) {
        if (pendingLaunch == null) return;
        class_746 player = mc.field_1724;
        if (player == null) {
            pendingLaunch = null;
            return;
        }

        // The counter advances even while the player is still riding, so if dismount takes more
        // than 20 ticks the launch is dropped.
        if (++pendingLaunchTicks > PENDING_LAUNCH_TIMEOUT_TICKS) {
            pendingLaunch = null;
            return;
        }
        // Setting velocity while the player is still a passenger would have no effect, so wait
        // until the player is off the cart.
        if (player.method_5765()) return;

        player.method_18799(pendingLaunch);
        // Clearing on-ground stops the first airborne tick from treating the player as grounded.
        player.method_24830(false);
        pendingLaunch = null;

        mc.method_1483().method_4873(class_1109.method_4757(
                ModSounds.STEAM_POOF, EJECT_POOF_PITCH, EJECT_POOF_VOLUME));
    }

    /**
     * Dropping the state makes the predicate return STOP right away, skipping any fade-out.
     */
    public static void clearState(UUID uuid) {
        states.remove(uuid);
    }

    public static void reset() {
        states.clear();
    }

    // -----------------------------------------------------------------
    // Predicate (lives on the controller)
    // -----------------------------------------------------------------

    /**
     * Drives the cart-eject animation layer.
     *
     * <p>Lifecycle:
     * <ul>
     *   <li>Flight active: setAnimation(eject, loop) once on the launch tick
     *       and apply a fade-in. Subsequent ticks CONTINUE without re-issuing
     *       setAnimation.</li>
     *   <li>Flight ends (land): add a functional fadeIn modifier with scale
     *       1->0 and keep the layer alive while the fade plays.</li>
     *   <li>Fade-out window elapsed: STOP and go dormant.</li>
     * </ul>
     */
    private static PlayState predicate(AnimationController controller, AnimationData data,
                                       AnimationController.AnimationSetter setter) {
        if (!(controller instanceof PlayerAnimationController pac)) return PlayState.STOP;
        class_742 player = pac.getPlayer();

        AnimState s = states.get(player.method_5667());
        if (s == null) return PlayState.STOP;

        long now = player.method_37908().method_8510();

        // Inactive state runs one of three ways: a layer still marked playing gets its fade-out
        // started, an unexpired fade-out keeps returning CONTINUE, and anything else returns STOP.
        if (!s.active) {
            // Flight just ended (or hasn't started). If we were playing,
            // kick off the fade-out; while the fade-out window hasn't elapsed
            // yet, keep the layer alive so the scale modifier actually runs.
            if (s.playing) {
                // A fade-in whose scale runs 1 - progress acts as a fade-out, taking the layer
                // from full weight to none over FADE_TICKS.
                AbstractFadeModifier fadeOut = AbstractFadeModifier.functionalFadeIn(FADE_TICKS,
                        (name, progress) -> 1.0f - progress);
                pac.addModifierBefore(fadeOut);
                s.playing = false;
                s.fadingOut = true;
                // The layer stays alive for exactly FADE_TICKS world ticks after landing, e.g.
                // landing at tick 1000 with FADE_TICKS 3 stops at tick 1003.
                s.fadeOutEndTick = now + FADE_TICKS;
            }
            if (s.fadingOut) {
                if (now >= s.fadeOutEndTick) {
                    s.fadingOut = false;
                    return PlayState.STOP;
                }
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }

        // Active launch — cancel any in-progress fade-out (rapid re-eject).
        s.fadingOut = false;

        // This branch runs on the first active tick of a launch, or when a new play() call forces
        // a restart mid-flight. Later active ticks skip it, so setAnimation is not re-issued every
        // tick.
        if (s.forceRestart || !s.playing) {
            // Read before clearing, because the controller reset below must happen only for a
            // forced restart and not when playing was merely false.
            boolean wasRestart = s.forceRestart;
            s.forceRestart = false;
            s.playing = true;
            Animation anim = PlayerAnimResources.getAnimation(ANIM_EJECT);
            // playing and forceRestart are already updated here, so a missing animation returns
            // STOP once without retrying on later active ticks.
            if (anim == null) return PlayState.STOP;
            // Reset the controller only when a new launch restarts the animation.
            if (wasRestart) pac.forceAnimationReset();
            setter.setAnimation(RawAnimation.begin().thenLoop(anim));
            applyFade(pac, FADE_TICKS);
        }
        // else: already playing -> CONTINUE.

        return PlayState.CONTINUE;
    }

    private static void applyFade(AnimationController controller, int fadeTicks) {
        // Snapshot blending needs live bone poses from an active controller. When the controller
        // is inactive, the animation starts with no fade.
        if (!controller.isActive()) return;
        AbstractFadeModifier fadeIn = AbstractFadeModifier.standardFadeIn(fadeTicks,
                EasingType.EASE_IN_OUT_SINE);
        // Snapshot the current bone poses so the fade blends from them.
        Map<String, AdvancedBoneSnapshot> snapshots = new HashMap<>();
        // Bones the controller does not provide are left out of the snapshot rather than stored as
        // null.
        for (String boneName : BONE_NAMES) {
            PlayerAnimBone bone = controller.getBone(boneName);
            if (bone != null) {
                snapshots.put(boneName, new AdvancedBoneSnapshot(bone));
            }
        }
        fadeIn.setTransitionAnimation(new AnimationSnapshot(snapshots));
        controller.addModifierLast(fadeIn);
    }
}
