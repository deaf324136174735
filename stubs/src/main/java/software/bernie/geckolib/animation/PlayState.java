// Stand-in for GeckoLib's PlayState: what an animation controller's handler answers.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
