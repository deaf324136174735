/*
 * Draws placed attachments with CartAttachmentModel and sets a shadow radius of 1.2. Each one is
 * turned by its own stored yaw, then the model is shifted by a fixed offset for its kind.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renders placed cart attachments. */
@Environment(EnvType.CLIENT)
public class CartAttachmentRenderer extends GeoEntityRenderer<CartAttachmentEntity> {

    public CartAttachmentRenderer(class_5617.class_5618 context) {
        super(context, new CartAttachmentModel());
        field_4673 = 1.2f;
    }

    @Override
    protected void applyRotations(CartAttachmentEntity animatable, class_4587 poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick, float nativeScale) {
        // Passes the entity's current yaw instead of the given rotationYaw, so the placed yaw is
        // used directly.
        super.applyRotations(animatable, poseStack, ageInTicks, animatable.method_36454(), partialTick, nativeScale);

        // Per-kind offset of the placed model.
        switch (animatable.getKind()) {
            // Offsets are applied after the rotation, so they move the model within its own turned
            // frame.
            case CANNON -> poseStack.method_22904(0.0, -7.445, 5.494);
            case CARGO -> poseStack.method_22904(0.0, -7.434, 2.204);
            case MINIGUN -> poseStack.method_22904(0.0, -7.430, 3.040);
        }
    }
}
