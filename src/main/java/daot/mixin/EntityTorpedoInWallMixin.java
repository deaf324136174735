package daot.mixin;

import daot.TorpedoHitbox;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Players with the small torpedo hitbox are never considered inside a wall,
 * so they don't take suffocation damage.
 */
@Mixin(class_1297.class)
public abstract class EntityTorpedoInWallMixin {

    @Inject(method = "method_5757", at = @At("HEAD"), cancellable = true)
    private void daot$torpedoNotInWall(CallbackInfoReturnable<Boolean> cir) {
        // Returning false skips the wall check, so a small-hitbox player takes no suffocation
        // damage.
        if ((Object) this instanceof class_1657 player && TorpedoHitbox.isSmall(player)) {
            cir.setReturnValue(false);
        }
    }
}
