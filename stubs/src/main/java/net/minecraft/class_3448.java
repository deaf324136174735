// Stand-in for Minecraft's StatType (class_3448): a named kind of stat, one stat per value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3448<T> {
    private final String name;
    /**
     * Keyed by equals, where Minecraft's StatType keys its stats by identity.
     */
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    public class_3448(String name) {
        this.name = name;
    }

    public class_3445<T> method_14956(T value) {
        return stats.computeIfAbsent(value, v -> new class_3445<>());
    }

    @Override
    public String toString() {
        return name;
    }
}
