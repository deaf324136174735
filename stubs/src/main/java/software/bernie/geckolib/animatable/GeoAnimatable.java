// Stand-in for GeckoLib's GeoAnimatable: only what the mod uses.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Whether animations keep running while the game is paused. */
    default boolean shouldPlayAnimsWhileGamePaused() {
        return true;
    }
}
