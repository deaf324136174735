// Stand-in for the player-animation library's PlayerAnimationFactory: builds a controller for a player; the holder keeps the registered factories.
package com.zigythebird.playeranim.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_742;

import com.zigythebird.playeranimcore.animation.AnimationController;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    AnimationController invoke(class_742 player);

    /** Registered factories, each under an id with a priority (lower first). */
    final class FactoryHolder {
        public record Entry(class_2960 id, int priority, PlayerAnimationFactory factory) {}

        private final List<Entry> entries = new ArrayList<>();

        public synchronized void registerFactory(class_2960 id, int priority, PlayerAnimationFactory factory) {
            entries.add(new Entry(id, priority, factory));
            entries.sort(Comparator.comparingInt(Entry::priority));
        }

        public synchronized List<Entry> getEntries() {
            return List.copyOf(entries);
        }

        /** One controller per registered factory for the player, by id, in priority order. */
        public synchronized Map<class_2960, AnimationController> createControllers(class_742 player) {
            Map<class_2960, AnimationController> out = new LinkedHashMap<>();
            for (Entry entry : entries) {
                out.put(entry.id(), entry.factory().invoke(player));
            }
            return out;
        }
    }
}
