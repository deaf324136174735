// Stand-in for Minecraft's EntityView (class_1924): finds entities and players.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public interface class_1924 {
    List<? extends class_1657> method_18456();

    List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate);

    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);

    default List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8333(except, box, e -> !e.method_7325());
    }

    default <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !e.method_7325());
    }

    default class_1657 method_18470(UUID uuid) {
        for (class_1657 player : method_18456()) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** The nearest non-spectator player within the distance (any distance when negative). */
    default class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 best = null;
        double bestSq = Double.MAX_VALUE;
        for (class_1657 player : method_18456()) {
            if (player.method_7325()) {
                continue;
            }
            double sq = player.method_19538().method_1025(entity.method_19538());
            if ((maxDistance < 0 || sq < maxDistance * maxDistance) && sq < bestSq) {
                best = player;
                bestSq = sq;
            }
        }
        return best;
    }
}
