// Stand-in for Minecraft's SpawnRestriction (class_1317): each type's natural spawn predicate; each type registers once.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1317 {
    private static final Map<class_1299<?>, class_4306<?>> field_6313 = new HashMap<>();

    private class_1317() {
    }

    /** Keeps the predicate; the location and heightmap are not kept (the spawner's search is not rebuilt). */
    public static <T extends class_1308> void method_20637(class_1299<T> type, class_9168 location, class_2902.class_2903 heightmap,
            class_4306<T> predicate) {
        if (field_6313.putIfAbsent(type, predicate) != null) {
            throw new IllegalStateException("Restriction already registered for " + type);
        }
    }

    /** The natural spawner's check: a type without a restriction may spawn, one with it asks its predicate. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> boolean method_20638(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos,
            class_5819 random) {
        class_4306<T> predicate = (class_4306<T>) field_6313.get(type);
        return predicate == null || predicate.test(type, world, reason, pos, random);
    }

    /** SpawnRestriction.SpawnPredicate. */
    @FunctionalInterface
    public interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random);
    }
}
