/*
 * GeckoLib model for the cultist robe: the same geometry and texture in the dannys-aot namespace
 * for any robe item, and no animation resource.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class CultistRobeModel extends GeoModel<CultistRobeItem> {
    private static final class_2960 MODEL = class_2960.method_60655("dannys-aot", "geo/cultist_robe.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/armor/cultist_robe.png");

    @Override
    public class_2960 getModelResource(CultistRobeItem item) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(CultistRobeItem item) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(CultistRobeItem item) {
        // Null for every item; the item argument is ignored in all three lookups.
        return null;
    }
}
