package daot.mixin.client;

import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.OdmHarness;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4050;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents the local player from crouching mid-air with ODM gear equipped, and while
 * riding a titan that is holding a grabbed entity.
 *
 * Two hooks: the pose setter refuses the crouching pose, and the pose getter reports
 * standing instead of crouching in case the pose was set some other way.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class ODMCrouchMixin {

    /**
     * Only requests for the crouching pose are blocked. Every other pose change goes through.
     */
    @Inject(method = "method_18380", at = @At("HEAD"), cancellable = true)
    private void preventAirborneCrouchPoseSet(class_4050 pose, CallbackInfo ci) {
        if (pose != class_4050.field_18081) return;
        // The class check limits the block to the local player. Other entities share this method
        // and must not be affected.
        if (!((Object) this instanceof class_746 player)) return;
        if (daot$shouldBlockCrouch(player)) ci.cancel();
    }

    /**
     * The getter is also hooked so that a crouch pose set some other way, without going through
     * this setter, still reads as standing.
     */
    @Inject(method = "method_18376", at = @At("RETURN"), cancellable = true)
    private void overrideCrouchPoseGet(CallbackInfoReturnable<class_4050> cir) {
        if (cir.getReturnValue() != class_4050.field_18081) return;
        if (!((Object) this instanceof class_746 player)) return;
        // A blocked crouch is reported as the standing pose rather than left unset.
        if (daot$shouldBlockCrouch(player)) cir.setReturnValue(class_4050.field_18076);
    }

    /**
     * This is shared by both hooks so that the setter and the getter always agree.
     */
    private static boolean daot$shouldBlockCrouch(class_746 player) {
        // The ODM check comes first and returns true no matter what vehicle the player is on.
        if (!player.method_24828()
                && DannysAot.isODMGear(OdmHarness.getGear(player).method_7909())) {
            return true;
        }
        // Crouch is also blocked while riding a titan that holds a grabbed entity.
        var vehicle = player.method_5854();
        if (vehicle instanceof AttackTitanEntity at) return at.isGrabbing();
        if (vehicle instanceof FemaleTitanEntity ft) return ft.isGrabbing();
        // The Beast Titan marks "not grabbing" with a grabbed entity id of -1, so any other id
        // blocks crouch.
        if (vehicle instanceof BeastTitanEntity bt) return bt.getGrabbedEntityId() != -1;
        return false;
    }
}
