/*
 * Brackets every call of class_989's method_4192 with BladeTrailClient calls: beginHeldItem at
 * HEAD with the rendered entity and arm, and endHeldItem at RETURN. Begin and end must stay paired
 * around the same call so the capture window covers only that item render.
 */
package daot.mixin.client;

import daot.BladeTrailClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Brackets the held-item render with the blade trail capture window, telling
 * {@link BladeTrailClient} which entity and arm the rendered item belongs to.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_989.class)
public abstract class BladeTrailHolderMixin {

    /**
     * Running at HEAD means the holder is known before any of the item's geometry is drawn.
     */
    @Inject(method = "method_4192", at = @At("HEAD"))
    private void daot$trailHolderBegin(class_1309 entity, class_1799 stack, class_811 renderMode,
                                       class_1306 hand, class_4587 matrices,
                                       class_4597 vertexConsumers, int light, CallbackInfo ci) {
        BladeTrailClient.beginHeldItem(entity, hand);
    }

    /**
     * A RETURN injection fires at each return point of the method, so every begin recorded above
     * is closed.
     */
    @Inject(method = "method_4192", at = @At("RETURN"))
    private void daot$trailHolderEnd(class_1309 entity, class_1799 stack, class_811 renderMode,
                                     class_1306 hand, class_4587 matrices,
                                     class_4597 vertexConsumers, int light, CallbackInfo ci) {
        BladeTrailClient.endHeldItem();
    }
}
