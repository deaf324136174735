/*
 * Cancels an inventory-screen click before the menu handles it. This happens when the click is a
 * swap with button 40 on a slot whose stack GunItem.blockedFromOffhand rejects. Any other click,
 * or any slot id outside the menu's list, passes through unchanged.
 */
package daot.mixin;

import daot.gun.GunItem;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks swapping a gun into the offhand via the inventory screen.
 * A swap click with button 40 targets the offhand.
 */
@Mixin(class_1703.class)
public abstract class GunOffhandMenuSwapMixin {

    @Inject(method = "method_30010", at = @At("HEAD"), cancellable = true)
    private void dannysaot_noGunSwapToOffhand(int slotId,
                                             int button,
                                             class_1713 clickType,
                                             class_1657 player,
                                             CallbackInfo ci) {
        if (clickType != class_1713.field_7791 || button != 40) return;
        class_1703 self = (class_1703) (Object) this;
        // Slot ids outside the menu's slot list, negative ones included, return early instead of
        // making get throw.
        if (slotId < 0 || slotId >= self.field_7761.size()) return;
        class_1735 hovered = self.field_7761.get(slotId);
        // The test is on the stack in the clicked slot, the one that would move. Cancelling drops
        // the entire click, so nothing is swapped in either direction.
        if (GunItem.blockedFromOffhand(hovered.method_7677())) {
            ci.cancel();
        }
    }
}
