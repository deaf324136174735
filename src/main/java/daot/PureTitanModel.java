package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * The GeckoLib model of a pure titan whose files are named after its geometry (the Sad titan
 * "sadtitan", Connie's father "conniefather", the tropical titan "tropical").
 */
@Environment(EnvType.CLIENT)
public class PureTitanModel<T extends GeoAnimatable> extends PureTitanGeoModel<T> {
    private final class_2960 model, texture, animation;

    /**
     * For example, "sadtitan" gives geo/sadtitan.geo.json, textures/entity/sadtitan.png and
     * animations/sadtitan.animation.json, all under dannys-aot.
     */
    public PureTitanModel(String geoName) {
        this.model = class_2960.method_60655("dannys-aot", "geo/" + geoName + ".geo.json");
        this.texture = class_2960.method_60655("dannys-aot", "textures/entity/" + geoName + ".png");
        this.animation = class_2960.method_60655("dannys-aot", "animations/" + geoName + ".animation.json");
    }

    /**
     * Every instance gets the same three resources. The animatable argument is not read.
     */
    @Override
    public class_2960 getModelResource(T animatable) {
        return model;
    }

    @Override
    public class_2960 getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public class_2960 getAnimationResource(T animatable) {
        return animation;
    }
}
