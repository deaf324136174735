// Stand-in for Minecraft's ItemCooldownManager (class_1796): cooldown end ticks by item, counted by its own tick.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> endTicks = new HashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) {
        Integer end = endTicks.get(item);
        return end != null && end > tick;
    }

    public void method_7906(class_1792 item, int duration) {
        endTicks.put(item, tick + duration);
        method_7902(item, duration);
    }

    /** Each cooldown set; a server player's manager sends it to its client. */
    protected void method_7902(class_1792 item, int duration) {
    }

    public void method_7903() {
        tick++;
        endTicks.values().removeIf(end -> end <= tick);
    }
}
