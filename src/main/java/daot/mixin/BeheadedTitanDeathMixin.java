package daot.mixin;

import com.llamalad7.mixinextras.injector.WrapWithCondition;

import daot.Decapitation;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Slows down the death animation of beheaded entities by running the
 * death tick only on every other tick.
 */
@Mixin(class_1309.class)
public abstract class BeheadedTitanDeathMixin {

    @WrapWithCondition(
            method = "method_5670",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_6108()V")
    )
    private boolean daot$slowBeheadedTitanDeath(class_1309 self) {
        // While beheaded, only run the death tick on even ticks
        return (self.field_6012 & 1) == 0 || !Decapitation.isBeheaded(self);
    }
}
