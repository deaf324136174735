// Stand-in for the player-animation library's AnimationData: what a controller's handler is given each pass.
package com.zigythebird.playeranimcore.animation;

public class AnimationData {
}
