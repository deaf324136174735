package daot.mixin;

import daot.DannysAot;
import daot.HookPoint;
import daot.ODMTickHandler;
import daot.OdmHarness;

import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class FallDamageMixin {

    /**
     * Fall damage is dealt by the server, so this mixin applies on both sides; the hooks are known
     * where this client runs them, as on a single-player or LAN host.
     */
    @Inject(method = "method_5747", at = @At("HEAD"), cancellable = true)
    private void preventFallDamageWithODM(float fallDistance, float multiplier, class_1282 source,
            CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309) (Object) this;
        if (entity instanceof class_1657 player) {
            // Only cancel when ODM is physically active (hooks deployed)
            if (DannysAot.isODMGear(OdmHarness.getGear(player).method_7909())) {
                // Only a deployed hook counts; wearing the gear with no active hook still takes
                // fall damage.
                HookPoint leftHook = ODMTickHandler
                        .getLeftHook(player.method_5667());
                HookPoint rightHook = ODMTickHandler
                        .getRightHook(player.method_5667());
                boolean hooksActive = (leftHook != null && leftHook.active) || (rightHook != null && rightHook.active);
                if (hooksActive) {
                    // Returning false cancels the whole fall-damage call, not just reducing it.
                    cir.setReturnValue(false);
                }
            }
        }
    }

    // ODM Boots: reduce fall distance by 70%
    @ModifyVariable(method = "method_5747", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float reduceFallDamageWithODMBoots(float fallDistance) {
        class_1309 entity = (class_1309) (Object) this;
        if (entity instanceof class_1657 player) {
            if (player.method_6118(class_1304.field_6166).method_7909() == DannysAot.ODM_BOOTS) {
                // Keeps 30% of the distance: a 20-block fall counts as 6 before the damage
                // calculation.
                return fallDistance * 0.3f;
            }
        }
        return fallDistance;
    }
}
