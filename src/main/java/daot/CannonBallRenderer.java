/*
 * Draws the cart cannon shell as a GeckoLib model with one fixed model, one fixed texture and no
 * animation file. It replaces the default rotation step. The shell is turned to its yaw, blended
 * across the partial tick, then spun steadily by its age, then doubled in size, all on the pose
 * stack in that order.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public class CannonBallRenderer extends GeoEntityRenderer<CartCannonShellEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("dannys-aot", "geo/cannon_ball.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/entity/cannon_ball.png");

    /**
     * Spin rate in degrees per tick; at age 30 and partial tick 0.5 the shell is at (30 + 0.5) * 6
     * = 183 degrees.
     */
    private static final float SPIN = 6.0f;
    private static final float SIZE = 2.0f;

    public CannonBallRenderer(class_5617.class_5618 context) {
        super(context, new GeoModel<>() {
            @Override
            public class_2960 getModelResource(CartCannonShellEntity animatable) {
                return MODEL;
            }

            @Override
            public class_2960 getTextureResource(CartCannonShellEntity animatable) {
                return TEXTURE;
            }

            @Override
            public class_2960 getAnimationResource(CartCannonShellEntity animatable) {
                return null;
            }
        });
    }

    @Override
    protected void applyRotations(CartCannonShellEntity ball, class_4587 poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick, float nativeScale) {
        float yaw = class_3532.method_17821(partialTick, ball.field_5982, ball.method_36454());
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        // Applied after the yaw turn, so the spin axis follows the shell's heading instead of a
        // fixed world direction.
        poseStack.method_22907(class_7833.field_40714.rotationDegrees((ball.field_6012 + partialTick) * SPIN));
        poseStack.method_22905(SIZE, SIZE, SIZE);
    }
}
