package daot.mixin.client;

import daot.HarnessGearSlot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws a slot frame behind every filled harness gear slot in the player inventory screen.
 *
 * Frame is drawn from the vanilla inventory texture at fixed UV (76,61), size 18x18.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_490.class)
public abstract class InventoryScreenHarnessSlotMixin extends class_465<class_1723> {

    /**
     * The path is in the vanilla namespace, so the frame comes from the same inventory sheet as
     * the screen background.
     */
    private static final class_2960 DAOT_INVENTORY_TEXTURE =
            class_2960.method_60656("textures/gui/container/inventory.png");

    // Frame UVs in the inventory texture.
    private static final int DAOT_FRAME_U = 76;
    private static final int DAOT_FRAME_V = 61;

    /**
     * This constructor is needed only so the mixin can extend the screen superclass and reach its
     * fields. It is not used at runtime.
     */
    protected InventoryScreenHarnessSlotMixin(class_1723 menu, class_1661 playerInventory, class_2561 title) {
        super(menu, playerInventory, title);
    }

    /**
     * After the background is drawn, overlays the frame on every filled HarnessGearSlot;
     * empty slots get no frame.
     *
     * <p>The frame is offset by 1 px so the 18x18 frame surrounds the 16x16 slot interior.
     * Screen position = screen origin (field_2776/field_2800) + slot-local position.
     */
    @Inject(method = "method_2389", at = @At("TAIL"))
    private void daot_drawHarnessSlotFrame(class_332 guiGraphics, float partialTick, int mouseX, int mouseY, CallbackInfo ci) {
        // Every slot in the menu is scanned, and only HarnessGearSlot instances are framed, so
        // vanilla slots are left alone.
        for (class_1735 slot : this.field_2797.field_7761) {
            // Harness slots only get a frame while their check returns true. A slot that fails the
            // check draws no frame, even if the slot exists.
            if (slot instanceof HarnessGearSlot && slot.method_7682()) {
                // For example, a slot at local (80, 8) on a screen whose origin is (100, 50) gets
                // its frame at (179, 57).
                guiGraphics.method_25302(DAOT_INVENTORY_TEXTURE,
                        this.field_2776 + slot.field_7873 - 1,
                        this.field_2800 + slot.field_7872 - 1, DAOT_FRAME_U, DAOT_FRAME_V, 18, 18);
            }
        }
    }
}
