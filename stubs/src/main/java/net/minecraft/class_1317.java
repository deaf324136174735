// Stand-in for Minecraft's SpawnRestriction (class_1317): each type's natural spawn location, heightmap and predicate, kept by type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1317 {
    private static final Map<class_1299<?>, class_1318> field_6313 = new HashMap<>();

    private class_1317() {
    }

    public static <T extends class_1308> void method_20637(class_1299<T> type, class_9168 location, class_2902.class_2903 heightmap,
            class_4306<T> predicate) {
        if (field_6313.putIfAbsent(type, new class_1318(heightmap, location, predicate)) != null) {
            throw new IllegalStateException("Restriction already registered for " + type);
        }
    }

    /** SpawnRestriction.Entry. */
    public record class_1318(class_2902.class_2903 comp_2253, class_9168 comp_2254, class_4306<?> comp_2255) {
    }

    /** SpawnRestriction.SpawnPredicate. */
    @FunctionalInterface
    public interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random);
    }
}
