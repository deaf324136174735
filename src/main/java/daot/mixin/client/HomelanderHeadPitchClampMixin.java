package daot.mixin.client;

import daot.HomelanderFlightHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3532;
import net.minecraft.class_572;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clamps the player model's vertical head tilt during Homelander flight to +/- 40 deg.
 *
 * Injects at the return of the player model's angle setup, so the clamp applies to the
 * head pitch after it has been set and before the model is rendered.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = class_591.class, priority = 2002)
public abstract class HomelanderHeadPitchClampMixin {

    /**
     * 40 degrees is about 0.698 rad; the head part's pitch is in radians, so the limit is
     * converted once here and used as both the lower and upper bound.
     */
    private static final float MAX_HEAD_PITCH_RAD = (float) Math.toRadians(40.0);
    // Clamped in both directions: downward (+pitch, max +40°) and upward (-pitch, min -40°).

    @Inject(
        method = "method_2819(Lnet/minecraft/class_1297;FFFFF)V",
        at     = @At("RETURN")
    )
    private void daot$clampHomelanderHeadPitch(
            class_1297 entity,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo ci) {

        // Only players are clamped. Other entities rendered with this model keep their vanilla
        // head pitch.
        if (!(entity instanceof class_1657 player)) return;
        // The flight check is keyed by the player's UUID, so any flying player seen on this client
        // is clamped, not just the local one.
        if (!HomelanderFlightHandler.isFlying(player.method_5667())) return;

        // field_3398 is the head part; field_3654 is its pitch.
        final class_572<?> self = (class_572<?>) (Object) this;
        // Writing the part's pitch directly at RETURN overrides whatever the angle setup computed.
        // Other injections at the same point may run before or after this one, depending on
        // priority.
        self.field_3398.field_3654 = class_3532.method_15363(
                self.field_3398.field_3654,
                -MAX_HEAD_PITCH_RAD,
                MAX_HEAD_PITCH_RAD);
        // field_3394 is the head overlay layer; keep its pitch in step with the head.
        self.field_3394.field_3654 = self.field_3398.field_3654;
    }
}
