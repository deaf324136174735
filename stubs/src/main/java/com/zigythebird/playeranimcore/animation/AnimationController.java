// Stand-in for the player-animation library's AnimationController: keeps the animation it was told to play and its bones.
package com.zigythebird.playeranimcore.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.zigythebird.playeranimcore.animation.layered.modifier.AbstractFadeModifier;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonConfiguration;
import com.zigythebird.playeranimcore.api.firstPerson.FirstPersonMode;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;
import com.zigythebird.playeranimcore.enums.PlayState;

public class AnimationController {
    /** Decides, each pass, what the controller plays. */
    @FunctionalInterface
    public interface AnimationStateHandler {
        PlayState handle(AnimationController controller, AnimationData data, AnimationSetter setter);
    }

    /** Starts an animation on the controller. */
    @FunctionalInterface
    public interface AnimationSetter {
        void setAnimation(RawAnimation animation);
    }

    private final AnimationStateHandler stateHandler;
    private final Map<String, PlayerAnimBone> bones = new LinkedHashMap<>();
    private RawAnimation currentAnimation;
    private PlayState playState = PlayState.STOP;

    public AnimationController(AnimationStateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /** One pass (the library runs one each client tick): the handler picks what plays, its setter starting it, and its answer is kept. */
    public void standInHandle() {
        playState = stateHandler.handle(this, new AnimationData(), this::setAnimation);
    }

    /** Plays the animation; the bones it moves become this controller's bones. */
    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
        if (animation != null) {
            for (RawAnimation.Stage stage : animation.getStages()) {
                for (String bone : stage.animation().getBones()) {
                    bones.computeIfAbsent(bone, name -> new PlayerAnimBone());
                }
            }
        }
    }

    /** Drops the playing animation so the next one starts from its beginning. */
    public void forceAnimationReset() {
        currentAnimation = null;
    }

    /** True while an animation is set and the handler last answered CONTINUE. */
    public boolean isActive() {
        return currentAnimation != null && playState == PlayState.CONTINUE;
    }

    /** The bone of that name, or null when no animation played here moves it. */
    public PlayerAnimBone getBone(String name) {
        return bones.get(name);
    }

    /** Fades are renderer work: not kept. */
    public void addModifierLast(AbstractFadeModifier modifier) {
    }

    public void addModifierBefore(AbstractFadeModifier modifier) {
    }

    public RawAnimation getCurrentAnimation() {
        return currentAnimation;
    }

    /** First-person handlers are renderer work: not kept. */
    public void setFirstPersonModeHandler(Function<AnimationController, FirstPersonMode> handler) {
    }

    public void setFirstPersonConfigurationHandler(Function<AnimationController, FirstPersonConfiguration> handler) {
    }
}
