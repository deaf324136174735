/*
 * Cancels UIManager.drawWaypointDecorations at its start while MapFogState reports fog, so
 * waypoint decorations are skipped. When not fogged, they draw as usual.
 */
package daot.mixin.compat.journeymap;

import daot.MapFogState;

import journeymap.client.ui.UIManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Suppress waypoint decorations while foggy. */
@Environment(EnvType.CLIENT)
@Mixin(UIManager.class)
public abstract class JmWaypointDecorationFogMixin {

    /**
     * Cancelling at HEAD skips the whole body, and the descriptor pins the overload that takes
     * only the graphics object.
     */
    @Inject(method = "drawWaypointDecorations(Lnet/minecraft/class_332;)V", at = @At("HEAD"), cancellable = true)
    private void daot$noDecorationsInFog(class_332 graphics, CallbackInfo ci) {
        if (MapFogState.isFogged()) ci.cancel();
    }
}
