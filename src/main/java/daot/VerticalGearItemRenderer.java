/*
 * Client-side GeckoLib item renderer for PrototypeOdmGearItem whose model and texture paths both
 * come from one name string, with no animation file.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

@Environment(EnvType.CLIENT)
public class VerticalGearItemRenderer extends GeoItemRenderer<PrototypeOdmGearItem> {

    public VerticalGearItemRenderer(String itemModel) {
        super(new Model(itemModel));
    }

    @Environment(EnvType.CLIENT)
    private static final class Model extends GeoModel<PrototypeOdmGearItem> {
        private final class_2960 model;
        private final class_2960 texture;

        Model(String itemModel) {
            // Both ids are built once under the dmnk namespace and serve every item this renderer
            // draws. For "gear" they are dmnk:geo/gear.geo.json and dmnk:textures/item/gear.png.
            model = class_2960.method_60655("dmnk", "geo/" + itemModel + ".geo.json");
            texture = class_2960.method_60655("dmnk", "textures/item/" + itemModel + ".png");
        }

        @Override
        public class_2960 getModelResource(PrototypeOdmGearItem animatable) {
            return model;
        }

        @Override
        public class_2960 getTextureResource(PrototypeOdmGearItem animatable) {
            return texture;
        }

        @Override
        public class_2960 getAnimationResource(PrototypeOdmGearItem animatable) {
            // Null here means this model names no animation resource.
            return null;
        }
    }
}
