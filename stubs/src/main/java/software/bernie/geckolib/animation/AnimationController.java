// Stand-in for GeckoLib's AnimationController: a named controller whose handler decides what plays; playing is renderer work.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    /** Decides, each time the controller is processed, what plays. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> stateHandler;

    public AnimationController(T animatable, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", transitionTickTime, animationHandler);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    /** Runs the handler for this state. */
    public PlayState process(AnimationState<T> state) {
        state.setController(this);
        return stateHandler.handle(state);
    }

    public void setAnimation(RawAnimation animation) {
    }

    public void setAnimationSpeed(double speed) {
    }

    public AnimationController<T> transitionLength(int ticks) {
        return this;
    }

    public String getName() {
        return name;
    }
}
