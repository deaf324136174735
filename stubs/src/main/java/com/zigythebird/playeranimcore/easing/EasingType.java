// Stand-in for the player-animation library's EasingType: only what the mod uses.
package com.zigythebird.playeranimcore.easing;

public enum EasingType {
    /** Sine ease in and out: 0 at 0, 0.5 at 0.5, 1 at 1. */
    EASE_IN_OUT_SINE;

    public float apply(float progress) {
        return (float) (-(Math.cos(Math.PI * progress) - 1) / 2);
    }
}
