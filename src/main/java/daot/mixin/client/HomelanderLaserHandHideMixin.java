/*
 * Skips the first-person hand render while the local player's UUID is in the client handler's set
 * of active laser firers; otherwise the vanilla render runs unchanged.
 */
package daot.mixin.client;

import daot.HomelanderLaserClientHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips first-person hand rendering while the local player is firing the Homelander laser.
 *
 * <p>The set of active firers is tracked by {@link HomelanderLaserClientHandler}.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class HomelanderLaserHandHideMixin {

    /**
     * HEAD plus cancellable lets a cancel skip the whole hand render before anything is drawn.
     */
    @Inject(
        method = "method_22976",
        at = @At("HEAD"),
        cancellable = true
    )
    private void daot$hideHandWhileFiring(
            float partialTick,
            class_4587 poseStack,
            class_4597.class_4598 bufferSource,
            class_746 localPlayer,
            int packedLight,
            CallbackInfo ci) {
        // With no local player there is no UUID to look up, so rendering proceeds normally.
        if (localPlayer == null) return;
        // Checked on each call, so hands reappear once the UUID leaves the set.
        if (HomelanderLaserClientHandler.activeFirers().contains(localPlayer.method_5667())) {
            ci.cancel();
        }
    }
}
