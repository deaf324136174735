// Stand-in for Minecraft's TagKey (class_6862): a tag's registry and id; the stand-in keeps each tag's members here.
package net.minecraft;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 comp_327) {
    private static final Map<class_6862<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** Adds a value to the tag, as loading the tag's data file would. */
    public void standInAdd(T value) {
        MEMBERS.computeIfAbsent(this, k -> new HashSet<>()).add(value);
    }

    public boolean standInContains(Object value) {
        return MEMBERS.getOrDefault(this, Set.of()).contains(value);
    }
}
