/*
 * Client-only renderer for ColossalTitanHandEntity that passes rendering straight to the base
 * renderer and gives every instance the same texture identifier.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class ColossalTitanHandRenderer extends class_897<ColossalTitanHandEntity> {

    public ColossalTitanHandRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(ColossalTitanHandEntity entity, float entityYaw, float partialTicks,
                       class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        super.method_3936(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public class_2960 method_3931(ColossalTitanHandEntity entity) {
        // The entity argument is ignored, so every hand returns one fixed white texture
        // identifier.
        return class_2960.method_60656("textures/misc/white.png");
    }
}
