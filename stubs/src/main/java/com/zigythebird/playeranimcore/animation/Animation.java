// Stand-in for the player-animation library's Animation: a loaded player animation, its length and the bones it moves.
package com.zigythebird.playeranimcore.animation;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class Animation {
    private final String name;
    private final float length;
    private final boolean loop;
    private final Set<String> bones;

    public Animation(String name, float length, boolean loop, Set<String> bones) {
        this.name = name;
        this.length = length;
        this.loop = loop;
        this.bones = new LinkedHashSet<>(bones);
    }

    public String getName() {
        return name;
    }

    /** Length in seconds. */
    public float getLength() {
        return length;
    }

    public boolean isLooping() {
        return loop;
    }

    public Set<String> getBones() {
        return Collections.unmodifiableSet(bones);
    }

    @Override
    public String toString() {
        return "Animation[" + name + "]";
    }
}
