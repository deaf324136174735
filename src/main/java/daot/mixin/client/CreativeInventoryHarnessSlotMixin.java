package daot.mixin.client;

import daot.HarnessGearContainer;
import daot.HarnessGearSlot;
import daot.OdmHarness;
import daot.network.SetHarnessGearPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the ODM harness gear slot to the creative inventory tab. On every tab
 * switch any previously added harness slot is removed; on the inventory tab a
 * new one is inserted with the same slot index as the harness slot in the
 * player's own inventory menu. Its frame is drawn behind the slot, and clicks
 * on it swap the cursor stack with the slot and notify the server.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_481.class)
public abstract class CreativeInventoryHarnessSlotMixin
        extends class_465<class_481.class_483> {

    private static final class_2960 daot$TAB_TEXTURE =
            class_2960.method_60656("textures/gui/container/creative_inventory/tab_inventory.png");
    private static final int daot$SLOT_X = 126;
    private static final int daot$SLOT_Y = 6;

    private CreativeInventoryHarnessSlotMixin() {
        super(null, null, null);
    }

    @Inject(method = "method_2466", at = @At("TAIL"))
    private void daot_placeHarnessSlot(class_1761 tab, CallbackInfo ci) {
        class_746 player = field_22787 == null ? null : field_22787.field_1724;
        if (player == null) {
            return;
        }
        // Drop the harness slot added for the previous tab, whether it is
        // present directly or inside a creative slot wrapper.
        ((class_481.class_483) (Object) field_2797).field_7761.removeIf(s -> s instanceof HarnessGearSlot
                || (s instanceof CreativeSlotWrapperAccessor wrap
                && wrap.daot$getTarget() instanceof HarnessGearSlot));
        // Only the survival inventory tab gets the slot.
        if (tab.method_47312() != class_1761.class_7916.field_41053) {
            return;
        }
        int menuIndex = -1;
        for (class_1735 slot : player.field_7498.field_7761) {
            if (slot instanceof HarnessGearSlot) {
                // The creative slot reuses the index of the player menu's harness slot, so slot
                // ids line up with that menu.
                menuIndex = slot.field_7874;
                break;
            }
        }
        // Without a harness slot in the player menu there is no index to mirror, so nothing is
        // added.
        if (menuIndex < 0) {
            return;
        }
        HarnessGearSlot slot = new HarnessGearSlot(
                new HarnessGearContainer(player), 0, daot$SLOT_X, daot$SLOT_Y, player);
        slot.field_7874 = menuIndex;
        ((class_481.class_483) (Object) field_2797).field_7761.add(
                Math.min(menuIndex, ((class_481.class_483) (Object) field_2797).field_7761.size()), slot);
    }

    @Inject(method = "method_2389", at = @At("TAIL"))
    private void daot_drawHarnessSlotFrame(class_332 graphics, float partialTick, int mouseX, int mouseY,
                                           CallbackInfo ci) {
        for (class_1735 slot : ((class_481.class_483) (Object) field_2797).field_7761) {
            if (slot instanceof HarnessGearSlot && slot.method_7682()) {
                // The 18x18 frame is drawn one pixel up and left of the slot's 16x16 area and
                // taken from the tab texture at (53, 5). It is drawn only while the slot is
                // enabled.
                graphics.method_25302(daot$TAB_TEXTURE,
                        field_2776 + slot.field_7873 - 1,
                        field_2800 + slot.field_7872 - 1, 53, 5, 18, 18);
            }
        }
    }

    /**
     * Cancels vanilla handling for this slot, since creative click logic would not update the
     * harness.
     */
    @Inject(method = "method_2383", at = @At("HEAD"), cancellable = true)
    private void daot_clickHarnessSlot(class_1735 slot, int slotId, int button, class_1713 actionType,
                                       CallbackInfo ci) {
        if (!(slot instanceof HarnessGearSlot)) {
            return;
        }
        class_746 player = field_22787 == null ? null : field_22787.field_1724;
        if (player == null) {
            return;
        }
        // Strict swap: cursor and slot always exchange; an empty cursor empties
        // the slot, a non-gear cursor stack is refused.
        class_1799 carried = ((class_481.class_483) (Object) field_2797).method_34255();
        class_1799 old = slot.method_7677();
        // A non-gear stack on the cursor leaves both the slot and the cursor unchanged.
        if (!carried.method_7960() && !OdmHarness.isGear(carried)) {
            ci.cancel();
            return;
        }
        slot.method_7673(carried.method_7972());
        // The previous slot content goes to the cursor; the server is told the new gear.
        ((class_481.class_483) (Object) field_2797).method_34254(old.method_7972());
        // Copies keep the slot, cursor and payload from sharing one stack. An empty cursor sends
        // an empty stack.
        ClientPlayNetworking.send(new SetHarnessGearPayload(carried.method_7972()));
        ci.cancel();
    }
}
