package daot.mixin.client;

import daot.CartCannonAimCamera;
import daot.CartMinigun;
import daot.CartShifterTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Camera hooks for aiming a cart titan's cannon or minigun.
 *
 * <p>Before the camera updates, the local player's look rotation is clamped to
 * the weapon's allowed arc: pitch only for the cannon, pitch and yaw (relative
 * to the cart's body yaw) for a minigun slot. After the update, the camera is
 * moved to the position given by {@link CartCannonAimCamera#cameraPosition},
 * if any.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CartCannonAimCameraMixin {

    @Shadow protected abstract void method_19327(double x, double y, double z);

    /**
     * Clamping happens at HEAD, before the camera reads the rotation, so the view never shows an
     * out-of-arc frame.
     */
    @Inject(method = "method_19321", at = @At("HEAD"))
    private void daot$clampLookToCannonElevation(class_1922 level, class_1297 focusedEntity,
                                                 boolean thirdPerson, boolean inverseView, float tickDelta,
                                                 CallbackInfo ci) {
        CartCannonAimCamera.Aim aim = CartCannonAimCamera.localAim();
        if (aim == null) return;
        // Assumes localAim is non-null only while a local player exists; otherwise f would be null
        // here.
        class_1297 f = class_310.method_1551().field_1724;

        if (aim.isCannon()) {
            // The cannon only limits elevation.
            f.method_36457(CartShifterTitanEntity.clampCannonPitch(f.method_36455()));
            // The previous-tick pitch is clamped too, otherwise interpolation would blend from an
            // unclamped value.
            f.field_6004 = CartShifterTitanEntity.clampCannonPitch(f.field_6004);
            return;
        }

        // Minigun: clamp pitch, and yaw relative to the cart's interpolated body yaw.
        CartShifterTitanEntity cart = aim.cart();
        // The body yaw is interpolated with the same tickDelta as the camera, so the yaw limits do
        // not jitter between ticks.
        float bodyYaw = class_3532.method_17821(tickDelta, cart.field_6220, cart.field_6283);
        float camYaw = CartMinigun.clampYaw(aim.slot(), f.method_36454(), bodyYaw);
        f.method_36457(CartMinigun.clampPitch(f.method_36455()));
        f.field_6004 = CartMinigun.clampPitch(f.field_6004);
        f.method_36456(holdYaw(f.method_36454(), camYaw));
        // The previous-tick yaw is clamped against the same body yaw.
        f.field_5982 = holdYaw(f.field_5982, CartMinigun.clampYaw(aim.slot(), f.field_5982, bodyYaw));
    }

    /** Re-applies a clamped target yaw relative to the real yaw, moving by the
     *  wrapped difference so the result stays continuous with the real yaw. */
    private static float holdYaw(float real, float clamped) {
        // Wrapping to [-180, 180) keeps the yaw's accumulated turns. For example, real 725 and
        // clamped 10 give 725 + (-15) = 710.
        return real + class_3532.method_15393(clamped - real);
    }

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void daot$pinCameraToCannonBarrel(class_1922 level, class_1297 f,
                                              boolean thirdPerson, boolean inverseView,
                                              float tickDelta, CallbackInfo ci) {
        class_243 eye = CartCannonAimCamera.cameraPosition(tickDelta, thirdPerson);
        // TAIL runs after vanilla has positioned the camera, so this position overrides it. A null
        // result leaves the vanilla position.
        if (eye != null) this.method_19327(eye.field_1352, eye.field_1351, eye.field_1350);
    }
}
