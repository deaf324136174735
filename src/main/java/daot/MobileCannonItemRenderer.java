/*
 * Feeds GeckoLib's item renderer an inline model that returns the model and texture locations
 * given to the constructor, the same pair for every item it draws.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/** Points GeckoLib's item renderer at a mobile cannon's model and texture. */
@Environment(EnvType.CLIENT)
public class MobileCannonItemRenderer extends GeoItemRenderer<MobileCannonItem> {

    public MobileCannonItemRenderer(class_2960 model, class_2960 texture) {
        super(new GeoModel<MobileCannonItem>() {
            @Override
            public class_2960 getModelResource(MobileCannonItem animatable) {
                return model;
            }

            @Override
            public class_2960 getTextureResource(MobileCannonItem animatable) {
                return texture;
            }

            @Override
            public class_2960 getAnimationResource(MobileCannonItem animatable) {
                // No animation file is supplied; the item registers no animation controllers.
                return null;
            }
        });
    }
}
