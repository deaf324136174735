// Stand-in for the player-animation library's EasingType: only what the mod uses.
package com.zigythebird.playeranimcore.easing;

public enum EasingType {
    /** Sine ease in and out. */
    EASE_IN_OUT_SINE
}
