// Stand-in for the player-animation library's AnimationController: keeps the animation it was told to play, its state, bones, modifiers and first-person handlers.
package com.zigythebird.playeranimcore.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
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

    protected final AnimationStateHandler stateHandler;
    private final Map<String, PlayerAnimBone> bones = new LinkedHashMap<>();
    private final List<AbstractFadeModifier> modifiers = new ArrayList<>();
    private RawAnimation currentAnimation;
    private PlayState playState = PlayState.STOP;
    private Function<AnimationController, FirstPersonMode> firstPersonModeHandler;
    private Function<AnimationController, FirstPersonConfiguration> firstPersonConfigurationHandler;

    public AnimationController(AnimationStateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /** Runs the handler once and keeps its answer. */
    public PlayState process(AnimationData data) {
        playState = stateHandler.handle(this, data, this::setAnimation);
        return playState;
    }

    /** Plays the animation; the bones it moves become this controller's bones. */
    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
        if (animation != null) {
            for (RawAnimation.Stage stage : animation.getStages()) {
                for (String bone : stage.animation().getBones()) {
                    bones.computeIfAbsent(bone, PlayerAnimBone::new);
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

    public void addModifierLast(AbstractFadeModifier modifier) {
        modifiers.add(modifier);
    }

    public void addModifierBefore(AbstractFadeModifier modifier) {
        modifiers.add(0, modifier);
    }

    public List<AbstractFadeModifier> getModifiers() {
        return Collections.unmodifiableList(modifiers);
    }

    public RawAnimation getCurrentAnimation() {
        return currentAnimation;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public void setFirstPersonModeHandler(Function<AnimationController, FirstPersonMode> handler) {
        this.firstPersonModeHandler = handler;
    }

    public void setFirstPersonConfigurationHandler(Function<AnimationController, FirstPersonConfiguration> handler) {
        this.firstPersonConfigurationHandler = handler;
    }

    /** The handler's answer, or NONE without a handler. */
    public FirstPersonMode getFirstPersonMode() {
        return firstPersonModeHandler == null ? FirstPersonMode.NONE : firstPersonModeHandler.apply(this);
    }

    /** The handler's answer, or null without a handler. */
    public FirstPersonConfiguration getFirstPersonConfiguration() {
        return firstPersonConfigurationHandler == null ? null : firstPersonConfigurationHandler.apply(this);
    }
}
