// Stand-in for the player-animation library's RawAnimation: the ordered stages of animations to play.
package com.zigythebird.playeranimcore.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RawAnimation {
    /** One stage: an animation and whether it loops. */
    public record Stage(Animation animation, boolean loop) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(Animation animation) {
        stages.add(new Stage(animation, true));
        return this;
    }

    public List<Stage> getStages() {
        return Collections.unmodifiableList(stages);
    }
}
