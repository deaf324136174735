/*
 * Chooses GeckoLib resources for a placed attachment from its kind each time they are asked for.
 * The minigun reuses TURRET_TEXTURE from CartShifterTitanModel instead of a texture file of its
 * own.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/**
 * Picks the placed model and texture for each attachment kind; all kinds share
 * the cart animation file.
 */
@Environment(EnvType.CLIENT)
public class CartAttachmentModel extends GeoModel<CartAttachmentEntity> {
    private static class_2960 id(String path) {
        return class_2960.method_60655("dannys-aot", path);
    }

    /**
     * Built once, since the animation does not vary by kind.
     */
    private static final class_2960 ANIMATION = id("animations/cart.animation.json");

    @Override
    public class_2960 getModelResource(CartAttachmentEntity animatable) {
        // The switch is exhaustive over the kinds, so adding a kind will not compile until a model
        // path is added here.
        return switch (animatable.getKind()) {
            case MINIGUN -> id("geo/cart_minigun_placed.geo.json");
            case CARGO -> id("geo/cart_cargo_placed.geo.json");
            case CANNON -> id("geo/cart_cannon_placed.geo.json");
        };
    }

    @Override
    public class_2960 getTextureResource(CartAttachmentEntity animatable) {
        // Likewise every kind needs a texture case here.
        return switch (animatable.getKind()) {
            case MINIGUN -> CartShifterTitanModel.TURRET_TEXTURE;
            case CARGO -> id("textures/entity/cart_cargo.png");
            case CANNON -> id("textures/entity/cart_cannon.png");
        };
    }

    @Override
    public class_2960 getAnimationResource(CartAttachmentEntity animatable) {
        return ANIMATION;
    }
}
