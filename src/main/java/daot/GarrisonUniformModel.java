/*
 * GeckoLib model for the Garrison uniform whose geometry and texture paths are built from two
 * public flags callers set; it names no animation file.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** The Garrison Corps uniform: clipped cut and titan skin as for {@link UniformModel}. */
@Environment(EnvType.CLIENT)
public class GarrisonUniformModel extends GeoModel<GarrisonUniformItem> {
    /**
     * Adds the _titan suffix to the texture path.
     */
    public boolean currentUseTitan;
    /**
     * Adds the _clipped suffix to the geometry path.
     */
    public boolean currentClipped;

    @Override
    public class_2960 getModelResource(GarrisonUniformItem item) {
        // With currentClipped set this gives geo/garrison_uniform_clipped.geo.json, otherwise
        // geo/garrison_uniform.geo.json.
        return class_2960.method_60655("dannys-aot", "geo/garrison_uniform" + (currentClipped ? "_clipped" : "") + ".geo.json");
    }

    @Override
    public class_2960 getTextureResource(GarrisonUniformItem item) {
        return class_2960.method_60655("dannys-aot", "textures/armor/garrison_uniform" + (currentUseTitan ? "_titan" : "") + ".png");
    }

    @Override
    public class_2960 getAnimationResource(GarrisonUniformItem item) {
        // Null: the uniform has no animation resource.
        return null;
    }
}
