// Stand-in for Minecraft's SpawnRestriction (class_1317): which types have a natural spawn restriction; each type registers once.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_1317 {
    private static final Set<class_1299<?>> field_6313 = new HashSet<>();

    private class_1317() {
    }

    /** Natural spawning is not rebuilt: only the registration is kept. */
    public static <T extends class_1308> void method_20637(class_1299<T> type, class_9168 location, class_2902.class_2903 heightmap,
            class_4306<T> predicate) {
        if (!field_6313.add(type)) {
            throw new IllegalStateException("Restriction already registered for " + type);
        }
    }

    /** SpawnRestriction.SpawnPredicate. */
    @FunctionalInterface
    public interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random);
    }
}
