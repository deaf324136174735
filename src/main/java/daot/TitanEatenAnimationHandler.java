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
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonConfiguration;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonMode;
import com.zigythebird.playeranimcore.bones.AdvancedBoneSnapshot;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;
import com.zigythebird.playeranimcore.easing.EasingType;
import com.zigythebird.playeranimcore.enums.PlayState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_742;
import net.minecraft.class_746;

/**
 * Drives mod-owned player animations for the titan grab states:
 *
 *  - {@code dannys-aot:eaten} — played while a titan is eating the player.
 *  - {@code dannys-aot:grabbed} — played while a titan holds the player without eating.
 *
 * While a clip plays, first person uses {@link FirstPersonMode#THIRD_PERSON_MODEL} so the grabbed
 * player sees their own body.
 */
@Environment(EnvType.CLIENT)
public final class TitanEatenAnimationHandler {
    private static final class_2960 CONTROLLER_ID =
            class_2960.method_60655("dannys-aot", "titan_eaten");

    private static final class_2960 ANIM_EATEN = class_2960
            .method_60655("dannys-aot", "eaten");
    private static final class_2960 ANIM_GRABBED = class_2960
            .method_60655("dannys-aot", "grabbed");

    @Environment(EnvType.CLIENT)
    private static class AnimState {
        boolean playing = false;
        class_2960 clip;
        boolean fadingOut = false;
        long fadeOutEndTick = 0;
    }

    private static final int FADE_TICKS = 6;
    private static final float FACE_TURN = 0.3f;

    private static final String[] BONE_NAMES = {
            "body", "torso", "head",
            "right_arm", "left_arm",
            "right_leg", "left_leg",
            "right_item", "left_item",
            "cape", "elytra"
    };

    private static final Map<UUID, AnimState> states = new HashMap<>();

    private TitanEatenAnimationHandler() {}

    /** The titan currently eating {@code player}, or {@code null}. */
    public static GrabbingTitan eaterOf(class_1657 player) {
        class_1297 vehicle = player.method_5854();
        // Only the vehicle counts, and the titan must be eating and target this player by entity
        // id; a titan carrying the player while eating someone else yields null.
        if (vehicle instanceof GrabbingTitan t
                && t.isEating() && t.getEatingTargetId() == player.method_5628()) {
            return t;
        }
        return null;
    }

    /**
     * The titan the player is riding that currently holds them without eating them, or
     * {@code null}. A hold counts if {@link TitanReachClient#isHolding} reports it or the
     * titan's eating target is this player while it is not eating.
     */
    public static GrabbingTitan grabberOf(class_1657 player) {
        class_1297 vehicle = player.method_5854();
        if (vehicle instanceof GrabbingTitan t) {
            // A hold reported by the reach tracker wins even when the titan is also eating this
            // player, so eaterOf is checked first in clipFor.
            if (TitanReachClient.isHolding(vehicle.method_5628(), player.method_5628())) return t;
            if (!t.isEating() && t.getEatingTargetId() == player.method_5628()) return t;
        }
        return null;
    }

    /** The clip to play for {@code player} right now, or {@code null}. */
    private static class_2960 clipFor(class_1657 player) {
        // Eating takes priority over holding, so a player who is both eaten and held gets the
        // eaten clip.
        if (eaterOf(player) != null) return ANIM_EATEN;
        if (grabberOf(player) != null) return ANIM_GRABBED;
        return null;
    }

    /** Yaw the player model should face while held by {@code titan}. */
    private static float faceYaw(class_1657 player, class_1297 titan, float partialTick) {
        float titanYaw = (titan instanceof class_1309 living)
                ? class_3532.method_17821(partialTick, living.field_6220, living.field_6283)
                : titan.method_5705(partialTick);
        // When not being eaten and far enough away, face the titan on the horizontal plane.
        if (eaterOf(player) == null) {
            double dx = titan.method_23317() - player.method_23317();
            double dz = titan.method_23321() - player.method_23321();
            // Squared horizontal distance over 1.0 means more than one block apart; closer than
            // that the angle from atan2 is unstable, so the titan's yaw reversed is used instead.
            if (dx * dx + dz * dz > 1.0) {
                // atan2(-dx, dz) matches the yaw convention where 0 faces +Z; a titan at dx=0,
                // dz=5 gives 0 degrees.
                return (float) Math.toDegrees(Math.atan2(-dx, dz));
            }
        }
        // Facing opposite the titan's body yaw puts the player model facing the titan's front.
        return titanYaw + 180.0f;
    }

    public static void register() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                CONTROLLER_ID,
                120,
                player -> {
                    // One controller per player, registered under CONTROLLER_ID with priority 120;
                    // the predicate decides each frame whether a grab clip plays.
                    var controller = new PlayerAnimationController(player, TitanEatenAnimationHandler::predicate);
                    controller.setFirstPersonModeHandler(TitanEatenAnimationHandler::firstPersonModeFor);
                    controller.setFirstPersonConfigurationHandler(c -> FP_BOTH_ARMS);
                    return controller;
                });

        // Body-turn tick — keeps the local player's body facing the titan each client tick.
        ClientTickEvents.END_CLIENT_TICK.register(TitanEatenAnimationHandler::tickFacing);
    }

    private static final FirstPersonConfiguration FP_BOTH_ARMS =
            new FirstPersonConfiguration(true, true, true, true);

    private static FirstPersonMode firstPersonModeFor(
            com.zigythebird.playeranimcore.animation.AnimationController controller) {
        if (controller instanceof PlayerAnimationController pac) {
            // Only a playing state switches first person to the full model; a fading-out state
            // already has playing cleared, so it renders normally.
            AnimState state = states.get(pac.getPlayer().method_5667());
            if (state != null && state.playing) {
                return FirstPersonMode.THIRD_PERSON_MODEL;
            }
            return FirstPersonMode.NONE;
        }
        return FirstPersonMode.NONE;
    }

    /**
     * Drops per-player animation state; without it the map keeps one entry per player UUID ever
     * animated.
     */
    public static void clearState(UUID uuid) {
        states.remove(uuid);
    }

    /**
     * Body yaw to render for a player held by a titan, or {@link Float#NaN} when no grab clip
     * applies.
     */
    public static float renderBodyYaw(class_1309 entity, float partialTick) {
        if (entity instanceof class_1657 player) {
            // NaN signals callers to keep the normal body yaw.
            if (clipFor(player) == null) return Float.NaN;
            return faceYaw(player, player.method_5854(), partialTick);
        }
        return Float.NaN;
    }

    /**
     * Smoothly turn the local player's yaw, body and head each tick toward the titan while an
     * eat/grab clip applies.
     */
    private static void tickFacing(class_310 mc) {
        class_746 player = mc.field_1724;
        if (player == null) return;
        if (clipFor(player) == null) return;

        // Wrapped to -180..180 so the difference below takes the short way round.
        float want = class_3532.method_15393(faceYaw(player, player.method_5854(), 1.0f));
        // Moves 30% of the remaining angle each tick: from 0 toward 90 the yaw goes 27, then 45.9,
        // and so on, never overshooting.
        float next = player.method_36454() + class_3532.method_15393(want - player.method_36454()) * FACE_TURN;
        player.method_36456(next);
        player.method_5636(next);
        player.method_5847(next);
    }

    private static PlayState predicate(
            com.zigythebird.playeranimcore.animation.AnimationController controller,
            AnimationData data,
            AnimationController.AnimationSetter setter) {
        if (controller instanceof PlayerAnimationController pac) {
            class_742 player = pac.getPlayer();
            // No loaded world means no titans to check; stopping also avoids creating state.
            if (class_310.method_1551().field_1687 == null) return PlayState.STOP;

            // Created on first use for any player the controller runs for, so the map grows until
            // clearState removes the entry.
            AnimState state = states.computeIfAbsent(player.method_5667(), k -> new AnimState());
            long now = player.method_37908().method_8510();
            class_2960 clip = clipFor(player);

            if (clip == null) {
                if (state.playing) {
                    // A fade-in whose weight runs 1 to 0 over FADE_TICKS acts as a fade-out of the
                    // clip.
                    AbstractFadeModifier fadeOut = AbstractFadeModifier.functionalFadeIn(
                            FADE_TICKS, (bone, t) -> 1.0f - t);
                    pac.addModifierBefore(fadeOut);
                    state.playing = false;
                    state.fadingOut = true;
                    // The clip keeps running for FADE_TICKS game ticks so the fade finishes before
                    // STOP.
                    state.fadeOutEndTick = now + FADE_TICKS;
                }
                if (state.fadingOut) {
                    if (now >= state.fadeOutEndTick) {
                        state.fadingOut = false;
                        return PlayState.STOP;
                    }
                    return PlayState.CONTINUE;
                }
                return PlayState.STOP;
            }

            // A grab starting again during a fade-out cancels it; the clip restarts below since
            // playing is false.
            state.fadingOut = false;

            // Restart only when the clip changed or the controller went inactive, else the loop
            // would reset every frame.
            if (state.playing && pac.isActive() && clip.equals(state.clip)) {
                return PlayState.CONTINUE;
            }

            // The pose is captured before the reset so the new clip can blend from where the bones
            // were.
            Map<String, AdvancedBoneSnapshot> snapshots = snapshotBones(pac);
            Animation anim = PlayerAnimResources.getAnimation(clip);
            if (anim == null) {
                // An unloaded clip resource stops without marking playing, so it is retried next
                // call.
                return PlayState.STOP;
            }
            pac.forceAnimationReset();
            setter.setAnimation(RawAnimation.begin().thenLoop(anim));
            applyFadeFromSnapshot(pac, snapshots, FADE_TICKS);
            state.playing = true;
            state.clip = clip;

            return PlayState.CONTINUE;
        }

        return PlayState.STOP;
    }

    /**
     * Capture the current pose of the known bones so a newly started clip can fade in from it.
     */
    private static Map<String, AdvancedBoneSnapshot> snapshotBones(AnimationController controller) {
        Map<String, AdvancedBoneSnapshot> snapshots = new HashMap<>();
        for (String name : BONE_NAMES) {
            PlayerAnimBone bone = controller.getBone(name);
            if (bone != null) {
                snapshots.put(name, new AdvancedBoneSnapshot(bone));
            }
        }
        return snapshots;
    }

    private static void applyFadeFromSnapshot(AnimationController controller,
            Map<String, AdvancedBoneSnapshot> snapshots, int ticks) {
        // With no bones found the clip starts instantly with no blend.
        if (snapshots == null || snapshots.isEmpty()) return;
        AbstractFadeModifier fade = AbstractFadeModifier.standardFadeIn(ticks, EasingType.EASE_IN_OUT_SINE);
        fade.setTransitionAnimation(new AnimationSnapshot(snapshots));
        controller.addModifierLast(fade);
    }
}
