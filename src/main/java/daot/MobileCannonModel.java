package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Model for {@link MobileCannonEntity}: resolves the model and texture and,
 * while rendering, poses the barrel and the {@code left_wheel}/{@code right_wheel}
 * bones from the entity's values.
 */
@Environment(EnvType.CLIENT)
public class MobileCannonModel extends GeoModel<MobileCannonEntity> {
    static final class_2960 MODEL = class_2960.method_60655("dannys-aot", "geo/cannon_mobile.geo.json");
    static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/entity/cannon_mobile.png");

    @Override
    public class_2960 getModelResource(MobileCannonEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(MobileCannonEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(MobileCannonEntity animatable) {
        return null;
    }

    @Override
    public void setCustomAnimations(MobileCannonEntity cannon, long instanceId, AnimationState<MobileCannonEntity> animationState) {
        super.setCustomAnimations(cannon, instanceId, animationState);
        float partialTick = animationState.getPartialTick();
        // The barrel pitches and traverses as one part, so both rotations
        // ride one bone.
        GeoBone barrel = getAnimationProcessor().getBone("barrel");
        if (barrel != null) {
            // Drawn angles are in degrees and bones take radians; traverse is negated so the bone
            // turns the way the entity's traverse does.
            barrel.setRotX((float) Math.toRadians(cannon.drawElevation(partialTick)));
            barrel.setRotY((float) Math.toRadians(-cannon.drawTraverse(partialTick)));
        }
        // Wheels: roll about the axle. Rotate and shift the pivot by
        // R(1 - cosθ) down and Rsinθ along Z for a wheel of radius 1.
        spin(getAnimationProcessor().getBone("left_wheel"),
                class_3532.method_16439(partialTick, cannon.wheelLeftO, cannon.wheelLeft));
        spin(getAnimationProcessor().getBone("right_wheel"),
                class_3532.method_16439(partialTick, cannon.wheelRightO, cannon.wheelRight));
        // Hand the registered bones to TitanBodyShape.
        TitanBodyShape.capture(cannon, getAnimationProcessor().getRegisteredBones());
    }

    /**
     * A model without this wheel bone is skipped rather than failing.
     */
    private static void spin(GeoBone wheel, float angle) {
        if (wheel == null) return;
        wheel.setRotX(angle);
        double r = 1.0;
        wheel.setPosY((float) (r * (1 - Math.cos(angle))));
        wheel.setPosZ((float) (-r * Math.sin(angle)));
    }
}
