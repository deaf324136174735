// Stand-in for Minecraft's SoundManager (class_1144): nothing is heard; it keeps what is still playing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        playing.add(sound);
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    /** A client tick: tickable sounds tick until done; other sounds have finished by then. */
    public void standInTick() {
        for (class_1113 sound : List.copyOf(playing)) {
            if (sound instanceof class_1117 tickable && !tickable.method_4793()) {
                tickable.method_16896();
                if (!tickable.method_4793()) {
                    continue;
                }
            }
            // A sound that is not tickable ends after one tick here, not when its audio runs out.
            playing.remove(sound);
        }
    }
}
