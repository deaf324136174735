package daot.mixin.client;

import daot.MobileCannonClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While the local player operates a mobile cannon, replaces the FOV modifier with a
 * constant: narrowed while aiming, unmodified otherwise.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public class MobileCannonFovMixin {

    /**
     * A multiplier of 0.75 narrows the view to three quarters of the normal FOV while aiming.
     */
    private static final float SIGHTED = 0.75f;

    /**
     * This replaces the whole return value at RETURN, so speed and other effect modifiers are
     * ignored while the player operates a cannon.
     */
    @Inject(method = "method_3118", at = @At("RETURN"), cancellable = true)
    private void dannysaot_cannonFov(CallbackInfoReturnable<Float> cir) {
        // Other players' entities are left alone, so only the local player's FOV changes.
        if ((Object) this != class_310.method_1551().field_1724) return;
        if (!MobileCannonClient.isOperating()) return;
        // When the player is not aiming, the modifier is set to 1, which means no change at all.
        cir.setReturnValue(MobileCannonClient.isAiming() ? SIGHTED : 1f);
    }
}
