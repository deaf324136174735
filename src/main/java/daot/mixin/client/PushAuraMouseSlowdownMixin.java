package daot.mixin.client;

import daot.PushAuraClientData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Slows camera rotation by the animation freeze factor while another entity's
 * push aura is active.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class PushAuraMouseSlowdownMixin {

    /**
     * These deltas build up between turn updates, and scaling them here shrinks this update's turn
     * before it is applied.
     */
    @Shadow private double field_1789; // x (yaw) cursor delta
    @Shadow private double field_1787; // y (pitch) cursor delta

    @Inject(method = "method_1606", at = @At("HEAD"))
    private void dannysaot$slowCameraTurn(CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // Without a local player there is nothing to compare to the aura, so the turn is left
        // unchanged.
        if (mc.field_1724 == null) return;

        // Only when a push aura is active and the local player isn't its source.
        int auraId = PushAuraClientData.pushAuraEntityId;
        // An aura id of -1 means no push aura is active. The source of the aura keeps full turn
        // speed.
        if (auraId != -1 && mc.field_1724.method_5628() != auraId) {
            double factor = PushAuraClientData.getAnimFreezeFactor(mc.field_1724);
            // A factor below 1 slows the turn in proportion. For example, 0.25 turns the camera at
            // a quarter of its normal speed.
            if (factor >= 1.0) return; // full speed, no slowdown
            field_1789 *= factor;
            field_1787 *= factor;
        }
    }
}
