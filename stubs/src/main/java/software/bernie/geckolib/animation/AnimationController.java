// Stand-in for GeckoLib's AnimationController: keeps the animation it was told to play, its speed and last state.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    /** Decides, each time the controller is processed, what plays. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private int transitionLength;
    private RawAnimation currentAnimation;
    private double animationSpeed = 1.0;
    private PlayState playState = PlayState.STOP;

    public AnimationController(T animatable, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", transitionTickTime, animationHandler);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    /** Runs the handler for this state and keeps its answer. */
    public PlayState process(AnimationState<T> state) {
        state.setController(this);
        playState = stateHandler.handle(state);
        return playState;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    public void setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
    }

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public T getAnimatable() {
        return animatable;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public double getAnimationSpeed() {
        return animationSpeed;
    }

    public int getTransitionLength() {
        return transitionLength;
    }

    public PlayState getPlayState() {
        return playState;
    }
}
