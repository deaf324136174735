package daot;

import com.zigythebird.playeranim.animation.PlayerAnimResources;
import com.zigythebird.playeranim.animation.PlayerAnimationController;
import com.zigythebird.playeranim.api.PlayerAnimationFactory;
import com.zigythebird.playeranimcore.animation.Animation;
import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.AnimationData;
import com.zigythebird.playeranimcore.animation.RawAnimation;
import com.zigythebird.playeranimcore.animation.layered.modifier.AbstractFadeModifier;
import com.zigythebird.playeranimcore.easing.EasingType;
import com.zigythebird.playeranimcore.enums.PlayState;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_742;

/**
 * Balance weight-shift for the ODM rig — a whole-body lean the rider doesn't have to time.
 *
 * Every rig rider gets a {@link PlayerAnimationController}; each tick its predicate reads the
 * rig's balance and swaps to a matching animation: {@code dmnk:tilt_left} when the rig rolls
 * left, {@code dmnk:tilt_right} when it rolls right, {@code dmnk:balanced} while upright.
 * The poses live in the animation files themselves; the controller only picks which file plays
 * and fades the swap, so balancing is smooth instead of snapping.
 */
@Environment(EnvType.CLIENT)
public final class OdmRigPlayerAnimationHandler {

    /**
     * Namespace differs from the animation ids below; this one names the controller, not an asset.
     */
    private static final class_2960 CONTROLLER_ID = class_2960.method_60655("dannys-aot", "odm_rig");

    private static final class_2960 ANIM_BALANCED   = class_2960.method_60655("dmnk", "balanced");
    private static final class_2960 ANIM_TILT_LEFT  = class_2960.method_60655("dmnk", "tilt_left");
    private static final class_2960 ANIM_TILT_RIGHT = class_2960.method_60655("dmnk", "tilt_right");

    /**
     * Length of the crossfade between balance animations, in ticks.
     */
    private static final int FADE_TICKS = 6;

    /** Balance (-1 left … +1 right) past which the matching tilt animation plays. */
    private static final float TILT_THRESHOLD = 0.33f;

    /** Last balance animation handed to the controller, per rider — avoids re-triggering
     *  the same animation every tick (an unchanged replaceAnimation would restart it). */
    private static final Map<UUID, class_2960> current = new ConcurrentHashMap<>();

    private OdmRigPlayerAnimationHandler() {}

    /**
     * Registers a controller for every player; the predicate itself decides per tick whether it
     * does anything.
     */
    public static void register() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                CONTROLLER_ID,
                80,
                player -> {
                    PlayerAnimationController controller = new PlayerAnimationController(player, OdmRigPlayerAnimationHandler::predicate);
                    controller.receiveTriggeredAnimations();
                    return controller;
                });
    }

    private static PlayState predicate(AnimationController controller, AnimationData data,
                                       AnimationController.AnimationSetter setter) {
        // Any other controller type is not one this handler created, so it is left stopped.
        if (!(controller instanceof PlayerAnimationController pac)) return PlayState.STOP;

        class_742 player = pac.getPlayer();

        if (!(player.method_5854() instanceof OdmRigEntity rig)) {
            // Not riding — let go so the player's normal animations take over; only stop
            // the animation if this handler started one.
            if (current.remove(player.method_5667()) != null) {
                pac.stopTriggeredAnimation();
            }
            return PlayState.STOP;
        }

        float balance = rig.getBalance();
        // Thresholds are inclusive: a balance of exactly -0.33 already tilts left.
        class_2960 target = balance <= -TILT_THRESHOLD ? ANIM_TILT_LEFT
                : balance >= TILT_THRESHOLD ? ANIM_TILT_RIGHT
                : ANIM_BALANCED;

        class_2960 previous = current.get(player.method_5667());
        if (!target.equals(previous)) {
            Animation anim = PlayerAnimResources.getAnimation(target);
            // The map is left unchanged so the lookup is retried next tick.
            if (anim == null) return PlayState.STOP; // animation file missing
            // Recorded before the swap so the same target is never replaced again while it keeps
            // playing.
            current.put(player.method_5667(), target);
            pac.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(FADE_TICKS, EasingType.EASE_IN_OUT_SINE),
                    RawAnimation.begin().thenLoop(anim),
                    true);
        }

        return PlayState.CONTINUE;
    }
}
