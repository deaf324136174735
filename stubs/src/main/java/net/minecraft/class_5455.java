// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the data-driven registries by key; a damage type is there when data/<ns>/damage_type/<path>.json is on the class path.
package net.minecraft;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public interface class_5455 extends class_7225.class_7874 {
    /** The registries every world shares, as a single-player game syncs them. */
    class_5455 STAND_IN = new class_5455() {
        private final Map<class_5321<?>, class_2370<?>> registries = new HashMap<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
            return (class_7225.class_7226<T>) registries.computeIfAbsent(key,
                    k -> k.equals(class_7924.field_42534) ? new DamageTypes() : new class_2370((class_5321) k));
        }
    };

    /** The damage type registry: a type is there when its data file is, looked up the first time it is asked for. */
    final class DamageTypes extends class_2370<class_8110> {
        DamageTypes() {
            super(class_7924.field_42534);
        }

        @Override
        public synchronized Optional<class_6880.class_6883<class_8110>> method_46746(class_5321<class_8110> key) {
            class_2960 id = key.method_29177();
            if (!method_10250(id)) {
                String path = "data/" + id.method_12836() + "/damage_type/" + id.method_12832() + ".json";
                try (InputStream in = class_5455.class.getClassLoader().getResourceAsStream(path)) {
                    if (in != null) {
                        standInRegister(id, new class_8110());
                    }
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("Cannot read " + path, e);
                }
            }
            return super.method_46746(key);
        }
    }
}
