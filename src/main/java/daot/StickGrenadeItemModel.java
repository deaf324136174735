/*
 * A client-side GeckoLib model for the grenade item, returning fixed model and texture identifiers
 * and pointing animation lookups at the model file.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class StickGrenadeItemModel extends GeoModel<StickGrenadeItem> {

    private static final class_2960 MODEL = class_2960.method_60655("dannys-aot", "geo/stick_grenade.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/item/stick_grenade.png");

    @Override
    public class_2960 getModelResource(StickGrenadeItem item) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(StickGrenadeItem item) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(StickGrenadeItem item) {
        // Reuse the model file as an empty animation set
        return MODEL;
    }

}
