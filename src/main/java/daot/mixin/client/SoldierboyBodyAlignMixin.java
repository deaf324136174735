package daot.mixin.client;

import daot.BloodlineClientData;
import daot.BloodlineType;
import daot.SoldierboyPlayerAnimationHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side rendering — during Soldierboy's chest ability states, rotates the player
 * model so the body faces the same direction as the head.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class SoldierboyBodyAlignMixin {

    /**
     * This runs at TAIL, after vanilla's body-yaw rotation, so the extra rotation is added on top
     * of it.
     */
    @Inject(
        method = "method_4058",
        at     = @At("TAIL")
    )
    private void daot$soldierboyBodyAlign(
            class_1309 entity,
            class_4587 poseStack,
            float ageInTicks,
            float bodyYaw,
            float partialTick,
            float flipDegrees,
            CallbackInfo ci
    ) {
        if (!(entity instanceof class_742 player)) return;
        // Both the bloodline and the ability state are looked up by UUID, so this applies to any
        // Soldierboy player being rendered, not only the local one.
        if (BloodlineClientData.get(player.method_5667()) != BloodlineType.SOLDIERBOY) return;
        if (!SoldierboyPlayerAnimationHandler.isInChestAbilityState(player.method_5667())) return;

        // Rotate by the difference between body yaw and the interpolated head yaw.
        float headYaw = class_3532.method_17821(partialTick, entity.field_6259, entity.field_6241);
        // For example, with a body yaw of 30 and a head yaw of 50, the model is rotated by -20
        // degrees around Y.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(bodyYaw - headYaw));
    }
}
