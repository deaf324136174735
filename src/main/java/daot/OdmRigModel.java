/*
 * GeckoLib model binding that hands the same model and texture ids, under the "dmnk" namespace, to
 * every rig entity.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model binding for the training rig (no animation file). */
@Environment(EnvType.CLIENT)
public class OdmRigModel extends GeoModel<OdmRigEntity> {

    private static final class_2960 MODEL =
            class_2960.method_60655("dmnk", "geo/odmrig.geo.json");
    private static final class_2960 TEXTURE =
            class_2960.method_60655("dmnk", "textures/entity/odmrig.png");

    @Override
    public class_2960 getModelResource(OdmRigEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(OdmRigEntity animatable) {
        return TEXTURE;
    }

    /**
     * This returns null for every rig, so no animation resource is named.
     */
    @Override
    public class_2960 getAnimationResource(OdmRigEntity animatable) {
        return null;
    }
}
