// Stand-in for the player-animation library's PlayerAnimationController: a controller for one client player, with triggered animations.
package com.zigythebird.playeranim.animation;

import net.minecraft.class_742;

import com.zigythebird.playeranimcore.animation.AnimationController;
import com.zigythebird.playeranimcore.animation.RawAnimation;
import com.zigythebird.playeranimcore.animation.layered.modifier.AbstractFadeModifier;

public class PlayerAnimationController extends AnimationController {
    private final class_742 player;
    private RawAnimation triggeredAnimation;

    public PlayerAnimationController(class_742 player, AnimationStateHandler stateHandler) {
        super(stateHandler);
        this.player = player;
    }

    public class_742 getPlayer() {
        return player;
    }

    /** Lets this controller take triggered animations. */
    public PlayerAnimationController receiveTriggeredAnimations() {
        return this;
    }

    /** Plays the animation as a triggered one, fading in with the modifier. */
    public void replaceAnimationWithFade(AbstractFadeModifier fade, RawAnimation animation, boolean fadeFromNothing) {
        // fadeFromNothing is ignored in this stub; the library's controller uses it.
        addModifierLast(fade);
        triggeredAnimation = animation;
        setAnimation(animation);
    }

    /** Stops the triggered animation, if one is playing. */
    public void stopTriggeredAnimation() {
        if (triggeredAnimation != null && triggeredAnimation == getCurrentAnimation()) {
            forceAnimationReset();
        }
        triggeredAnimation = null;
    }
}
