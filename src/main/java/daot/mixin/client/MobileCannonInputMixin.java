package daot.mixin.client;

import daot.MobileCannonClient;
import daot.MobileCannonEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_743;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses movement input while the local player operates a mobile cannon.
 *
 * <p>Strafing, jumping and sneaking are always cleared. When the cannon does not follow
 * its operator, the forward/back keys are handed to {@link MobileCannonClient} to drive
 * the cannon and then cleared as well.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_743.class)
public class MobileCannonInputMixin {

    /**
     * This runs at TAIL so that it overwrites the values vanilla read from the keys during this
     * tick.
     */
    @Inject(method = "method_3129", at = @At("TAIL"))
    private void dannysaot_mobileCannonInput(boolean isSneaking, float sneakSpeedModifier, CallbackInfo ci) {
        if (!MobileCannonClient.isOperating()) return;

        class_743 self = (class_743) (Object) this;
        // Clearing the booleans alone would leave the sideways axis set, so the axis is zeroed as
        // well.
        self.field_3908 = false; // left
        self.field_3906 = false; // right
        self.field_3907 = 0f;    // sideways movement
        self.field_3904 = false; // jump
        self.field_3903 = false; // sneak

        // A cannon that doesn't follow its operator is driven by the forward/back keys
        // instead of the player walking.
        MobileCannonEntity cannon = MobileCannonClient.operating();
        // A cannon that follows its operator keeps forward and back movement, so the player walks
        // it along.
        if (cannon != null && !cannon.followsOperator()) {
            // The key states are captured before they are cleared. After line 428 they would read
            // false.
            MobileCannonClient.setDriveKeys(self.field_3910, self.field_3909);
            self.field_3910 = false; // forward
            self.field_3909 = false; // back
            // The forward axis is zeroed along with its keys so that the player does not walk.
            self.field_3905 = 0f;
        }
    }

}
