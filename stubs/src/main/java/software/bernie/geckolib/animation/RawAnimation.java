// Stand-in for GeckoLib's RawAnimation: the animation stages to play; playing is renderer work, so they are not kept.
package software.bernie.geckolib.animation;

public final class RawAnimation {
    private RawAnimation() {}

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        return this;
    }
}
