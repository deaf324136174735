/*
 * Draws a CartBoulderEntity through BoulderRenderUtil, using its yaw and roll at scale 3 before
 * the base class renders.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * Draws a {@link CartBoulderEntity} as a boulder model turned by the
 * entity's yaw and roll, scaled up threefold.
 */
@Environment(EnvType.CLIENT)
public class CartBoulderRenderer extends class_897<CartBoulderEntity> {

    public CartBoulderRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 1.5f;
    }

    @Override
    public void method_3936(CartBoulderEntity entity, float entityYaw, float partialTick,
                            class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // The push here and the pop at the end keep the lift and boulder transforms out of the
        // pose passed to the base class.
        poseStack.method_22903();
        // The model is lifted 1.5 blocks before being drawn three times larger.
        poseStack.method_46416(0f, 1.5f, 0f);
        BoulderRenderUtil.render(poseStack, bufferSource, packedLight,
                entity.method_36454(), entity.getRoll(), 3f);
        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public class_2960 method_3931(CartBoulderEntity entity) {
        return class_1059.field_5275;
    }
}
