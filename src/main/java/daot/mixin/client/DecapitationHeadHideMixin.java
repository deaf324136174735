/*
 * Brackets each living-entity render with DecapitationClient calls. At the head of the render, the
 * entity and this renderer's model go to hideHead; at the render's return, restoreHead takes the
 * same entity. The two must stay paired, because the model is shared by every entity this renderer
 * draws.
 */
package daot.mixin.client;

import daot.DecapitationClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hides a beheaded living entity's head parts for its render and shows them again after, as the parts are shared. */
@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class DecapitationHeadHideMixin {
    /**
     * The renderer's model, shadowed so hideHead can reach the head parts it draws with.
     */
    @Shadow protected class_583<?> field_4737;

    @Inject(method = "method_3936(Lnet/minecraft/class_1309;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD"))
    private void daot$hideHead(class_1309 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 buffers, int light,
                               CallbackInfo ci) {
        // Before any drawing, so the hidden parts stay hidden for the whole render.
        DecapitationClient.hideHead(entity, field_4737);
    }

    @Inject(method = "method_3936(Lnet/minecraft/class_1309;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("RETURN"))
    private void daot$restoreHead(class_1309 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 buffers, int light,
                                  CallbackInfo ci) {
        // At every return, so the next entity drawn with the shared model has its head parts back.
        DecapitationClient.restoreHead(entity);
    }
}
