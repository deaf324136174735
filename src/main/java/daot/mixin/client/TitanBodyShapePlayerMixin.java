package daot.mixin.client;

import daot.TitanBodyShape;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1313;
import net.minecraft.class_243;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The local player against the titans' shapes: carried along by the titan stood on last tick before
 * this tick's move, each move collided with the shapes, and the rebound applied once it is made.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class TitanBodyShapePlayerMixin {

    /**
     * At the start of the tick, before this tick's move, so the carry uses the titan stood on last
     * tick.
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void daot$carryOnTitan(CallbackInfo ci) {
        TitanBodyShape.carry((class_746) (Object) this);
    }

    /**
     * Replaces the movement argument before the move body runs, so the rest of the move uses the
     * titan-collided vector.
     */
    @ModifyVariable(method = "method_5784", at = @At("HEAD"), argsOnly = true)
    private class_243 daot$collideWithTitans(class_243 movement) {
        return TitanBodyShape.collide((class_746) (Object) this, movement);
    }

    /**
     * Once the move is finished; runs once for each move call.
     */
    @Inject(method = "method_5784", at = @At("RETURN"))
    private void daot$reboundOffTitans(class_1313 movementType, class_243 movement, CallbackInfo ci) {
        TitanBodyShape.afterMove((class_746) (Object) this);
    }
}
