// Stand-in for the player-animation library's AbstractFadeModifier: a fade of a given length and weight curve, and the pose it fades from.
package com.zigythebird.playeranimcore.animation.layered.modifier;

import com.zigythebird.playeranimcore.animation.layered.AnimationSnapshot;
import com.zigythebird.playeranimcore.easing.EasingType;

public class AbstractFadeModifier {
    /** The weight of a bone at a progress from 0 to 1. */
    @FunctionalInterface
    public interface WeightFunction {
        float apply(String boneName, float progress);
    }

    private final int length;
    private final WeightFunction weight;
    private AnimationSnapshot transitionAnimation;

    protected AbstractFadeModifier(int length, WeightFunction weight) {
        this.length = length;
        this.weight = weight;
    }

    /** A fade in over {@code length} ticks whose weight follows the easing. */
    public static AbstractFadeModifier standardFadeIn(int length, EasingType ease) {
        return new AbstractFadeModifier(length, (bone, progress) -> ease.apply(progress));
    }

    /** A fade over {@code length} ticks whose weight the function gives. */
    public static AbstractFadeModifier functionalFadeIn(int length, WeightFunction function) {
        return new AbstractFadeModifier(length, function);
    }

    public int getLength() {
        return length;
    }

    /** The weight of the bone at this progress, clamped to 0..1. */
    public float getWeight(String boneName, float progress) {
        return weight.apply(boneName, Math.max(0f, Math.min(1f, progress)));
    }

    public AnimationSnapshot getTransitionAnimation() {
        return transitionAnimation;
    }

    public void setTransitionAnimation(AnimationSnapshot transitionAnimation) {
        this.transitionAnimation = transitionAnimation;
    }
}
