/*
 * A GeckoLib item renderer that, in first person while the local player is using this very stack,
 * replaces the held pose with a charge-driven throw pose. It resets the current matrix entry,
 * reverses the vanilla pose, adds a lunge and tilt scaled by charge, then reapplies the baked
 * model's transform for the mode. Every other case renders unchanged through the GeckoLib
 * renderer.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import software.bernie.geckolib.renderer.GeoItemRenderer;

@Environment(EnvType.CLIENT)
public class StickGrenadeItemRenderer extends GeoItemRenderer<StickGrenadeItem> {

    // Sideways shift at full charge.
    private static final float LUNGE_DISTANCE = 0.05F;

    public StickGrenadeItemRenderer() {
        super(new StickGrenadeItemModel());
    }

    @Override
    public void method_3166(class_1799 stack, class_811 transformationMode, class_4587 matrices, class_4597 bufferSource, int light, int overlay) {
        // While drawing in first person, replace the vanilla hand pose with a custom throw pose.
        if (transformationMode.method_29998()) {
            class_746 player = class_310.method_1551().field_1724;
            // This is an identity check, so only the stack actually being used gets the throw
            // pose.
            if (player != null && player.method_6115() && player.method_6030() == stack) {
                boolean leftHand = transformationMode == class_811.field_4321;
                float side = leftHand ? -1F : 1F;
                float tickProgress = class_310.method_1551().method_60646().method_60637(false);
                // Interpolated held ticks: with a max of 72000, 71995 ticks left and tickProgress
                // 0.5, the charge is 72000 - 71995.5 = 4.5, giving power 0.45.
                float charge = stack.method_7935(player) - (player.method_6014() - tickProgress + 1F);
                // Dividing by 10 matches the item's full-power time, and the result is clamped to
                // the range 0 to 1.
                float power = Math.min(1F, Math.max(0F, charge / 10.0F));

                // The current entry is popped and a fresh one pushed, discarding transforms added
                // since the caller's push while keeping the caller's push and pop balanced.
                matrices.method_22909();
                matrices.method_22903();
                undoVanillaSpearPose(matrices, side, power);

                matrices.method_46416(side * LUNGE_DISTANCE * power, 0.1F * power, 0.15F * power);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(20F * power));

                // This reapplies the baked model's own transformation for this display mode and
                // hand, which the pop discarded.
                class_310.method_1551().method_1480()
                        .method_4019(stack, player.method_37908(), player, 0)
                        .method_4709()
                        .method_3503(transformationMode)
                        .method_23075(leftHand, matrices);
                // Half a block is taken off each axis so the unit-cube model sits centred on the
                // origin after the transform.
                matrices.method_46416(-0.5F, -0.5F, -0.5F);
            }
        }

        super.method_3166(stack, transformationMode, matrices, bufferSource, light, overlay);
    }

    private static void undoVanillaSpearPose(class_4587 matrices, float side, float power) {
        // These steps apply in sequence, and because rotations do not commute their order matters.
        // The side sign mirrors them for the left hand, and power scales the Z squash and shift.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * 45.0F));
        matrices.method_22905(1.0F, 1.0F, 1.0F / (1.0F + power * 0.2F));
        matrices.method_46416(0.0F, 0.0F, -power * 0.2F);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(side * 9.785F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-side * 35.3F));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(55F));
        matrices.method_46416(side * 0.5F, -0.7F, -0.1F);
    }

}
