package daot.mixin;

import daot.HarnessGearContainer;
import daot.HarnessGearSlot;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1723;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the harness gear slot to every player's own inventory menu, after the vanilla slots, so it
 * has the same index on the client and the server.
 */
@Mixin(class_1723.class)
public abstract class PlayerMenuHarnessSlotMixin {

    /**
     * Injecting at TAIL leaves every vanilla slot at its usual index; injecting earlier would
     * shift them. The slot's container is built per menu, for that menu's owner.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void daot$addHarnessSlot(class_1661 inventory, boolean onServer, class_1657 owner, CallbackInfo ci) {
        // Just above the offhand slot (77, 62), whose frame the inventory screen draws behind it.
        ((AbstractContainerMenuInvoker) (Object) this).daot$addSlot(
                new HarnessGearSlot(new HarnessGearContainer(owner), 0, 77, 44, owner));
    }
}
