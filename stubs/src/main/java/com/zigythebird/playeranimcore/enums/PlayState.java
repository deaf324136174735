// Stand-in for the player-animation library's PlayState: what a controller's handler answers.
package com.zigythebird.playeranimcore.enums;

public enum PlayState {
    CONTINUE,
    STOP
}
