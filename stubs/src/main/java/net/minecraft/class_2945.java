// Stand-in for Minecraft's DataTracker (class_2945): the tracked values of one entity, keyed by TrackedData id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final class_9221 trackedEntity;
    private final Object[] values;

    private class_2945(class_9221 trackedEntity, Object[] values) {
        this.trackedEntity = trackedEntity;
        this.values = values;
    }

    /** Gives the next id for the class: ids continue from its nearest superclass that registered any. */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_9221> entityClass, class_2941<T> handler) {
        // Ids have no upper bound here, while the game's registration throws past 254.
        int id = nextId(entityClass);
        NEXT_IDS.put(entityClass, id + 1);
        return new class_2940<>(id);
    }

    private static int nextId(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Integer next = NEXT_IDS.get(c);
            if (next != null) {
                return next;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        return (T) values[key.comp_2327()];
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!Objects.equals(values[key.comp_2327()], value)) {
            values[key.comp_2327()] = value;
            trackedEntity.method_5674(key);
        }
    }

    /** Takes the server tracker's values, as the tracker's update packet does: each changed one is set and its entity told. */
    void standInTakeFrom(class_2945 server) {
        for (int id = 0; id < values.length; id++) {
            method_12778(new class_2940<>(id), server.values[id]);
        }
    }

    /** DataTracker.Builder. */
    public static class class_9222 {
        private final class_9221 entity;
        private final Map<Integer, Object> entries = new HashMap<>();

        public class_9222(class_9221 entity) {
            this.entity = entity;
        }

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            if (entries.containsKey(key.comp_2327())) {
                throw new IllegalArgumentException("Duplicate id value for " + key.comp_2327() + "!");
            }
            entries.put(key.comp_2327(), value);
            return this;
        }

        /**
         * Ids never added stay null here, while the game's build throws for any missing id.
         */
        public class_2945 method_56911() {
            int size = entries.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            Object[] values = new Object[size];
            entries.forEach((id, value) -> values[id] = value);
            return new class_2945(entity, values);
        }
    }
}
