// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the data-driven registries by key, filled by whoever loads the data.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_5455 extends class_7225.class_7874 {
    /** The registries every world shares, as a single-player game syncs them. */
    class_5455 STAND_IN = new class_5455() {
        private final Map<class_5321<?>, class_2370<?>> registries = new HashMap<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
            return (class_7225.class_7226<T>) registries.computeIfAbsent(key, k -> new class_2370((class_5321) k));
        }
    };
}
