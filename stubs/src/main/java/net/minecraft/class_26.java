// Stand-in for Minecraft's PersistentStateManager (class_26): saved data by name, written to and read from NBT on save and load.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        // Null stands where Minecraft passes the registry lookup.
        return (T) loaded.computeIfAbsent(id, k -> saved.containsKey(k)
                ? type.deserializer().apply(saved.get(k), null) : type.constructor().get());
    }

    /** Writes every loaded state to NBT and forgets the live objects, as a save and reload would. */
    public void method_125() {
        loaded.forEach((id, state) -> saved.put(id, state.method_75(new class_2487(), null)));
        loaded.clear();
    }
}
