// Stand-in for the player-animation library's AbstractFadeModifier: a fade of a given length and weight curve, and the pose it fades from.
package com.zigythebird.playeranimcore.animation.layered.modifier;

import com.zigythebird.playeranimcore.animation.layered.AnimationSnapshot;
import com.zigythebird.playeranimcore.easing.EasingType;

/** Fading is renderer work: a fade keeps nothing. */
public class AbstractFadeModifier {
    /** The weight of a bone at a progress from 0 to 1. */
    @FunctionalInterface
    public interface WeightFunction {
        float apply(String boneName, float progress);
    }

    protected AbstractFadeModifier() {
    }

    /** A fade in over {@code length} ticks whose weight follows the easing. */
    public static AbstractFadeModifier standardFadeIn(int length, EasingType ease) {
        return new AbstractFadeModifier();
    }

    /** A fade over {@code length} ticks whose weight the function gives. */
    public static AbstractFadeModifier functionalFadeIn(int length, WeightFunction function) {
        return new AbstractFadeModifier();
    }

    public void setTransitionAnimation(AnimationSnapshot transitionAnimation) {
    }
}
