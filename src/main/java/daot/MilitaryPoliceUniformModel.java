/*
 * GeckoLib model for the Military Police uniform whose geometry and texture paths are built from
 * two public flags callers set; it names no animation file.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** The Military Police uniform: clipped cut and titan skin as for {@link UniformModel}. */
@Environment(EnvType.CLIENT)
public class MilitaryPoliceUniformModel extends GeoModel<MilitaryPoliceUniformItem> {
    /**
     * Adds the _titan suffix to the texture path.
     */
    public boolean currentUseTitan;
    /**
     * Adds the _clipped suffix to the geometry path.
     */
    public boolean currentClipped;

    @Override
    public class_2960 getModelResource(MilitaryPoliceUniformItem item) {
        return class_2960.method_60655("dannys-aot", "geo/military_police_uniform" + (currentClipped ? "_clipped" : "") + ".geo.json");
    }

    @Override
    public class_2960 getTextureResource(MilitaryPoliceUniformItem item) {
        // With currentUseTitan set this gives textures/armor/military_police_uniform_titan.png,
        // otherwise the same name without _titan.
        return class_2960.method_60655("dannys-aot", "textures/armor/military_police_uniform" + (currentUseTitan ? "_titan" : "") + ".png");
    }

    @Override
    public class_2960 getAnimationResource(MilitaryPoliceUniformItem item) {
        // Null: the uniform has no animation resource.
        return null;
    }
}
