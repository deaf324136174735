/*
 * Brackets each GeckoLib entity render call (method_3936) with TitanDecapClient. At the start,
 * hideHead receives this renderer and the entity, and its returned Hidden value is stored. At the
 * return, restoreHead receives that value with the same entity and partial tick, and then the
 * field is cleared.
 */
package daot.mixin.client;

import daot.TitanDecapClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Hides a severed titan head while GeckoLib renders the entity, and restores
 * it once the render returns.
 */
@Environment(EnvType.CLIENT)
@Mixin(GeoEntityRenderer.class)
public abstract class DecapitationGeoHideMixin {

    /**
     * Set at HEAD and read at RETURN of the same render call. It lives on the renderer instance,
     * so it is shared by every entity that renderer draws.
     */
    @Unique private TitanDecapClient.Hidden daot$hiddenHead;

    @Inject(method = "method_3936(Lnet/minecraft/class_1297;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD"))
    private void daot$hideSeveredTitanHead(class_1297 entity, float entityYaw, float partialTick,
                                            class_4587 poseStack, class_4597 bufferSource,
                                            int packedLight, CallbackInfo ci) {
        // Whatever hideHead returns is kept unchanged; only restoreHead interprets it.
        daot$hiddenHead = TitanDecapClient.hideHead((GeoEntityRenderer<?>) (Object) this, entity);
    }

    @Inject(method = "method_3936(Lnet/minecraft/class_1297;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("RETURN"))
    private void daot$restoreSeveredTitanHead(class_1297 entity, float entityYaw, float partialTick,
                                               class_4587 poseStack, class_4597 bufferSource,
                                               int packedLight, CallbackInfo ci) {
        TitanDecapClient.restoreHead(daot$hiddenHead, entity, partialTick);
        // Cleared after use so the next render starts with no leftover value from this entity.
        daot$hiddenHead = null;
    }
}
