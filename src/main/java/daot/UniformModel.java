package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/**
 * The standard and Scout uniforms: one cut (its clipped form has its own geo), a texture each,
 * with a titan one for the TITAN skin. The renderer sets both flags for each wearer before drawing.
 */
@Environment(EnvType.CLIENT)
public class UniformModel extends GeoModel<UniformItem> {
    public boolean currentUseTitan;
    public boolean currentClipped;

    /**
     * Only SCOUT_UNIFORM is told apart; every other UniformItem uses the plain uniform texture.
     */
    private static String name(UniformItem item) {
        return item == DannysAot.SCOUT_UNIFORM ? "scout_uniform" : "uniform";
    }

    @Override
    public class_2960 getModelResource(UniformItem item) {
        // The geo depends only on the clipped flag, not the item. When clipped, both uniforms load
        // geo/uniform_clipped.geo.json.
        return class_2960.method_60655("dannys-aot", "geo/uniform" + (currentClipped ? "_clipped" : "") + ".geo.json");
    }

    @Override
    public class_2960 getTextureResource(UniformItem item) {
        // For example, the Scout uniform with the titan flag set gives
        // textures/armor/scout_uniform_titan.png.
        return class_2960.method_60655("dannys-aot", "textures/armor/" + name(item) + (currentUseTitan ? "_titan" : "") + ".png");
    }

    @Override
    public class_2960 getAnimationResource(UniformItem item) {
        // The uniform never animates.
        return null;
    }
}
