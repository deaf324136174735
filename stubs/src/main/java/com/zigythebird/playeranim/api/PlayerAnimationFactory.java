// Stand-in for the player-animation library's PlayerAnimationFactory: builds a controller for a player; the holder takes factories.
package com.zigythebird.playeranim.api;

import net.minecraft.class_2960;
import net.minecraft.class_742;

import com.zigythebird.playeranimcore.animation.AnimationController;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    AnimationController invoke(class_742 player);

    /** Where factories register, each under an id with a priority; nothing here builds controllers. */
    final class FactoryHolder {
        public void registerFactory(class_2960 id, int priority, PlayerAnimationFactory factory) {
        }
    }
}
