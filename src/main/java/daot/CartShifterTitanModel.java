/*
 * Gives GeckoLib the Cart Titan's geometry, animation and texture locations, all in the dannys-aot
 * namespace. Geometry and animation are fixed, while the texture is chosen on each request from
 * the cart's attachment, so no state is kept here.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** The Cart Titan's model; in turret mode it wears the turret texture, which placed miniguns share. */
@Environment(EnvType.CLIENT)
public class CartShifterTitanModel extends GeoModel<CartShifterTitanEntity> {
    public static final class_2960 TURRET_TEXTURE = id("textures/entity/cart_turret.png");
    private static final class_2960 MODEL = id("geo/cart_titan.geo.json");
    private static final class_2960 TEXTURE = id("textures/entity/cart_titan.png");
    private static final class_2960 ANIMATION = id("animations/cart.animation.json");

    private static class_2960 id(String path) {
        return class_2960.method_60655("dannys-aot", path);
    }

    @Override
    public class_2960 getModelResource(CartShifterTitanEntity cart) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(CartShifterTitanEntity cart) {
        // isTurret reads the synced attachment, so a client switches skins once the server's
        // attachment change reaches it.
        return cart.isTurret() ? TURRET_TEXTURE : TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(CartShifterTitanEntity cart) {
        return ANIMATION;
    }
}
