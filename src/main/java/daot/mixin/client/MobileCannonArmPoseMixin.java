package daot.mixin.client;

import daot.MobileCannonEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds both arms forward while the player operates a
 * {@link MobileCannonEntity}, so the cannon reads as a two-handed grip.
 *
 * <p>Gated on the entity being an operator ({@link MobileCannonEntity#operatedBy}),
 * so every other player model keeps vanilla arms.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = class_591.class, priority = 2003)
public abstract class MobileCannonArmPoseMixin {

    /** Arm pitch in radians (about -66°), reaching forward. */
    private static final float REACH = -1.15f;
    /** Arm yaw bringing the hands in toward each other (rad). */
    private static final float IN = 0.12f;

    /**
     * This runs after vanilla has set up the angles, so the arm angles set here replace the swing
     * and aim angles vanilla computed.
     */
    @Inject(
        method = "method_2819(Lnet/minecraft/class_1297;FFFFF)V",
        at = @At("RETURN")
    )
    private void dannysaot_holdCannon(class_1297 entity, float limbSwing,
            float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch, CallbackInfo ci) {

        // The arm pose applies only to player entities that have an operated cannon. Every other
        // model keeps vanilla arms.
        if (!(entity instanceof class_1657 player)) return;
        if (MobileCannonEntity.operatedBy(player) == null) return;

        class_591<?> model = (class_591<?>) (Object) this;
        // The right and left arms get opposite yaw, -0.12 and +0.12 rad, so that both hands turn
        // inward toward the centre.
        pose(model.field_3401, -IN);
        pose(model.field_27433, +IN);
        // the sleeves are worn overlays that follow their base arms
        model.field_3486.method_17138(model.field_3401);
        // The sleeves are copied after the arms are posed, because copying them earlier would keep
        // the vanilla sleeve angles.
        model.field_3484.method_17138(model.field_27433);
    }

    /**
     * Roll is zeroed so that no sideways vanilla animation stays on the forward-reaching arms.
     */
    private static void pose(class_630 arm, float yaw) {
        arm.field_3654 = REACH;
        arm.field_3675 = yaw;
        arm.field_3674 = 0f;
    }
}
