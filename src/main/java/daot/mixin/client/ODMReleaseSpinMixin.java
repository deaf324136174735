package daot.mixin.client;

import daot.ODMReleaseSpinHandler;
import daot.ODMTorpedoTilt;
import daot.ODMUpOrbitTilt;
import daot.TorpedoHitbox;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the ODM release spin, up-orbit tilt and torpedo tilt to the player model.
 *
 * <p>The combined rotation is applied at the start of the renderer's rotation setup,
 * pivoting around the middle of the player's body.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class ODMReleaseSpinMixin {

    /**
     * This runs at HEAD, so the rotation is pushed onto the pose stack before vanilla's body-yaw
     * rotation and is composed with it.
     */
    @Inject(
        method = "method_4058",
        at     = @At("HEAD")
    )
    private void daot$releaseSpin(
            class_1309 entity,
            class_4587 poseStack,
            float ageInTicks,
            float rotationYaw,
            float partialTick,
            float scale,
            CallbackInfo ci) {

        if (!(entity instanceof class_742 player)) return;
        // Each of the three sources may return null when it is inactive. Null means that source
        // adds no rotation.
        var rot = ODMReleaseSpinHandler.getRenderRotation(player.method_5667(), partialTick,
                new org.joml.Quaternionf());
        // The tilt is applied on top of the spin.
        var tilt = ODMUpOrbitTilt.getRenderRotation(player.method_5667(), partialTick);
        // Calling tilt.mul(rot) gives tilt × spin. The spin acts on the model first and the tilt
        // is applied after it.
        if (tilt != null) rot = rot == null ? tilt : tilt.mul(rot);
        // The torpedo tilt is applied on top of both. See ODMTorpedoTilt.
        var torpedo = ODMTorpedoTilt.getRenderRotation(player.method_5667(), partialTick, rotationYaw);
        // The call to mul changes the torpedo quaternion in place and returns it, so rot becomes
        // that same object.
        if (torpedo != null) rot = rot == null ? torpedo : torpedo.mul(rot);
        // When no source is active, the pose stack is left untouched.
        if (rot == null) return;

        // With the small torpedo hitbox, pivot on the standard player height instead.
        float height = TorpedoHitbox.isSmall(player) ? 1.8f
                : entity.method_17682();
        // Pivot at half height, in the pose stack's unscaled units.
        float pivot = height * 0.5f / scale;
        // Translating up, rotating, and then translating back makes the model rotate around its
        // middle instead of its feet. For example, a height of 1.8 at scale 1 gives a pivot of
        // 0.9.
        poseStack.method_46416(0f, pivot, 0f);
        poseStack.method_22907(rot);
        poseStack.method_46416(0f, -pivot, 0f);
    }
}
