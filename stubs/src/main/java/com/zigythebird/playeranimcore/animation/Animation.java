// Stand-in for the player-animation library's Animation: a loaded player animation and the bones it moves.
package com.zigythebird.playeranimcore.animation;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class Animation {
    private final String name;
    private final Set<String> bones;

    public Animation(String name, Set<String> bones) {
        this.name = name;
        this.bones = new LinkedHashSet<>(bones);
    }

    public Set<String> getBones() {
        return Collections.unmodifiableSet(bones);
    }

    @Override
    public String toString() {
        return "Animation[" + name + "]";
    }
}
