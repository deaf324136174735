/*
 * Renders the grip item with the blade geo model, except in the GUI display context, where it
 * draws a flat textured quad instead. method_3166 picks the branch by display context and applies
 * per-context pose tweaks inside its own push and pop. Every other context is passed to the
 * GeckoLib renderer. The nested Model supplies fixed resources that do not depend on the item.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_811;

import org.joml.Matrix4f;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Renders the Gen2 grip with the blade model. In the GUI only, draws a flat sprite texture instead.
 */
@Environment(EnvType.CLIENT)
public class Gen2OdmGripRenderer extends GeoItemRenderer<Gen2OdmGripItem> {

    private static final class_2960 SPRITE = class_2960.method_60655("dannys-aot", "textures/item/odm_grip.png");

    public Gen2OdmGripRenderer() {
        super(new Model());
    }

    @Override
    public void method_3166(class_1799 stack, class_811 transformType, class_4587 poseStack, class_4597 bufferSource, int packedLight, int packedOverlay) {
        if (transformType == class_811.field_4317) {
            // Popping and immediately re-pushing drops the transforms on the top pose entry. The
            // stack depth stays the same, so the caller's own pop still balances.
            poseStack.method_22909();
            poseStack.method_22903();
            renderSprite(poseStack, bufferSource);
            return;
        }
        // This push is paired with the pop after super, so the scale and offsets below do not leak
        // into later renders.
        poseStack.method_22903();
        if (transformType == class_811.field_4319) {
            // One context scales uniformly by about 1.916 before shifting. Because the shift comes
            // after the scale, the shift is scaled too.
            poseStack.method_22905(1.9160156f, 1.9160156f, 1.9160156f);
            poseStack.method_22904(-0.365, 0.11, 0.0);
        } else if (transformType == class_811.field_4318) {
            poseStack.method_22904(0.0, 0.078, 0.0);
        }
        super.method_3166(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.method_22909();
    }

    /**
     * Emits one quad spanning -0.5 to 0.5 in X and Y at Z 0, white and opaque, with its normal
     * along +Z. UV (0,0) sits at the top-left corner and (1,1) at the bottom-right. The light
     * value is fixed here, so the packedLight given to the renderer has no effect on the sprite.
     */
    private static void renderSprite(class_4587 poseStack, class_4597 bufferSource) {
        class_4588 vc = bufferSource.getBuffer(class_1921.method_23578(SPRITE));
        class_4587.class_4665 pose = poseStack.method_23760();
        Matrix4f matrix = pose.method_23761();
        int light = 0xF000F0;
        float h = 0.5f;
        vc.method_22918(matrix, -h, h, 0.0f).method_1336(255, 255, 255, 255).method_22913(0.0f, 0.0f).method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, 0.0f, 0.0f, 1.0f);
        vc.method_22918(matrix, -h, -h, 0.0f).method_1336(255, 255, 255, 255).method_22913(0.0f, 1.0f).method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, 0.0f, 0.0f, 1.0f);
        vc.method_22918(matrix, h, -h, 0.0f).method_1336(255, 255, 255, 255).method_22913(1.0f, 1.0f).method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, 0.0f, 0.0f, 1.0f);
        vc.method_22918(matrix, h, h, 0.0f).method_1336(255, 255, 255, 255).method_22913(1.0f, 0.0f).method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, 0.0f, 0.0f, 1.0f);
    }

    @Environment(EnvType.CLIENT)
    private static final class Model extends GeoModel<Gen2OdmGripItem> {
        /**
         * Every item gets the blade model and the empty blade texture. getAnimationResource
         * returns null, so no animation file is supplied.
         */
        private static final class_2960 MODEL = class_2960.method_60655("dannys-aot", "geo/blade.geo.json");

        @Override
        public class_2960 getModelResource(Gen2OdmGripItem animatable) {
            return MODEL;
        }

        @Override
        public class_2960 getTextureResource(Gen2OdmGripItem animatable) {
            return BladeItemModel.TEXTURE_EMPTY;
        }

        @Override
        public class_2960 getAnimationResource(Gen2OdmGripItem animatable) {
            return null;
        }
    }
}
