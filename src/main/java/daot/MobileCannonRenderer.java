/*
 * Draws a mobile cannon through GeckoLib, but shifts it from the entity's own interpolated
 * position to the one drawnPosition reports and turns it by drawCarriageYaw instead of the
 * entity's yaw. The shift and any scale are pushed before the GeckoLib render and popped after, so
 * they touch only this entity.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders a {@link MobileCannonEntity} at its interpolated drawn position,
 * yawed by its drawn carriage yaw.
 */
@Environment(EnvType.CLIENT)
public class MobileCannonRenderer<T extends MobileCannonEntity> extends GeoEntityRenderer<T> {
    public MobileCannonRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context, model);
        // Shadow radius.
        field_4673 = 1.0F;
    }

    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // Draw at the interpolated drawn position rather than the entity's
        // own position.
        class_243 drawn = entity.drawnPosition(partialTick);
        class_243 own = entity.method_30950(partialTick);
        poseStack.method_22903();
        // The stack already sits at the entity's own interpolated spot, so only the difference is
        // added; drawn y 64.5 against own y 64.0 lifts the model 0.5.
        poseStack.method_22904(drawn.field_1352 - own.field_1352, drawn.field_1351 - own.field_1351, drawn.field_1350 - own.field_1350);
        float scale = entity.modelScale();
        // Scaling follows the shift, so the shift itself is never scaled.
        if (scale != 1.0F) poseStack.method_22905(scale, scale, scale);
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.method_22909();
    }

    @Override
    protected void applyRotations(T cannon, class_4587 poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
        // The given yaw is discarded in favour of the carriage yaw for this partial tick.
        super.applyRotations(cannon, poseStack, ageInTicks, cannon.drawCarriageYaw(partialTick), partialTick, nativeScale);
    }
}
