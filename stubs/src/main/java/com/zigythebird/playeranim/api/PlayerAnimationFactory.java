// Stand-in for the player-animation library's PlayerAnimationFactory: builds a controller for a player; the holder keeps the factories and runs each client player's controllers.
package com.zigythebird.playeranim.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2960;
import net.minecraft.class_742;

import com.zigythebird.playeranimcore.animation.AnimationController;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    AnimationController invoke(class_742 player);

    /** Where factories register, each under an id with a priority (layering is renderer work: the order is kept as registered). */
    final class FactoryHolder {
        private final List<PlayerAnimationFactory> factories = new ArrayList<>();
        private final Map<class_742, List<AnimationController>> controllers = new WeakHashMap<>();

        /** Each client tick every client player gets its controllers from the factories once, and each controller runs a pass. */
        private FactoryHolder() {
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                if (client.field_1687 != null) {
                    for (class_742 player : client.field_1687.method_18456()) {
                        controllers.computeIfAbsent(player, p -> factories.stream().map(f -> f.invoke(p)).toList())
                                .forEach(AnimationController::standInHandle);
                    }
                }
            });
        }

        public void registerFactory(class_2960 id, int priority, PlayerAnimationFactory factory) {
            factories.add(factory);
        }
    }
}
