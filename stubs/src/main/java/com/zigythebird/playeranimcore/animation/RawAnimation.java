// Stand-in for the player-animation library's RawAnimation: the ordered stages of animations to play.
package com.zigythebird.playeranimcore.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RawAnimation {
    /** One stage: an animation. */
    public record Stage(Animation animation) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(Animation animation) {
        stages.add(new Stage(animation));
        return this;
    }

    public List<Stage> getStages() {
        return Collections.unmodifiableList(stages);
    }
}
