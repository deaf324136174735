package daot.mixin.client;

import daot.SadTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Undoes the riding (sitting) leg pose when the rendered entity rides a rideable
 * {@link SadTitanEntity}.
 *
 * <p>Runs at TAIL, resetting both legs and their overlays to a neutral standing pose.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_591.class)
public class SadTitanRidePoseMixin {

    /**
     * This runs at TAIL, after vanilla has applied its riding leg pose, so these zeros replace it.
     */
    @Inject(method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V", at = @At("TAIL"))
    private void dannysaot$undoSitPoseForSadTitan(
        class_1309 entity, float limbSwing, float limbSwingAmount,
        float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci
    ) {
        // The pose is reset only while the entity rides a SadTitanEntity. Riding any other vehicle
        // keeps the vanilla seated legs.
        if (!(entity.method_5854() instanceof SadTitanEntity sadTitan)) return;
        // A titan that is not rideable keeps the vanilla pose.
        if (!sadTitan.isRideable) return;

        class_591<?> model = (class_591<?>) (Object) this;
        // Both legs and both leg overlays get their pitch and yaw zeroed, so the overlays stay
        // lined up with the legs. Roll is left as vanilla set it.
        model.field_3392.field_3654 = 0F;
        model.field_3392.field_3675 = 0F;
        model.field_3397.field_3654 = 0F;
        model.field_3397.field_3675 = 0F;
        model.field_3479.field_3654 = 0F;
        model.field_3479.field_3675 = 0F;
        model.field_3482.field_3654 = 0F;
        model.field_3482.field_3675 = 0F;
    }
}
