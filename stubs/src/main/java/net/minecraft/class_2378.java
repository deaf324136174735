// Stand-in for Minecraft's Registry (class_2378): entries by id, only what the mod uses.
package net.minecraft;

import java.util.Optional;

public interface class_2378<T> extends Iterable<T>, class_7225.class_7226<T> {
    class_5321<? extends class_2378<T>> method_30517();

    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    boolean method_10250(class_2960 id);

    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);

    java.util.Set<class_2960> method_10235();

    /** Adds the entry under the id; registering an id twice is an error. */
    class_6880.class_6883<T> standInRegister(class_2960 id, T value);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.standInRegister(id, value);
        return value;
    }

    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        return registry.standInRegister(id, value);
    }
}
