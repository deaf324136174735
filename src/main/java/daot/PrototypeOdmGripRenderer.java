/*
 * Client-only GeckoLib renderer for the grip item. Its nested model returns fixed geometry and
 * texture locations in the dmnk namespace and no animation file.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

@Environment(EnvType.CLIENT)
public class PrototypeOdmGripRenderer extends GeoItemRenderer<PrototypeOdmGripItem> {

    public PrototypeOdmGripRenderer() {
        super(new Model());
    }

    /**
     * Both resource locations are built once as static constants; returning null for animations
     * fits the grip, which registers no controllers.
     */
    @Environment(EnvType.CLIENT)
    private static final class Model extends GeoModel<PrototypeOdmGripItem> {
        private static final class_2960 MODEL =
                class_2960.method_60655("dmnk", "geo/prototype_odm_grip.geo.json");
        private static final class_2960 TEXTURE =
                class_2960.method_60655("dmnk", "textures/item/prototype_odm_grip.png");

        @Override
        public class_2960 getModelResource(PrototypeOdmGripItem animatable) {
            return MODEL;
        }

        @Override
        public class_2960 getTextureResource(PrototypeOdmGripItem animatable) {
            return TEXTURE;
        }

        @Override
        public class_2960 getAnimationResource(PrototypeOdmGripItem animatable) {
            return null;
        }
    }
}
