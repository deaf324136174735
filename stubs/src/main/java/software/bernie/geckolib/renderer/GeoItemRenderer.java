// Stand-in for GeckoLib's GeoItemRenderer: bakes the item's model and runs the pre-render hook; drawing does nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_756;
import net.minecraft.class_811;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends class_1792 & GeoAnimatable> extends class_756 implements GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        super();
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void method_3166(class_1799 stack, class_811 transformType, class_4587 poseStack, class_4597 bufferSource,
                            int packedLight, int packedOverlay) {
        T animatable = (T) stack.method_7909();
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable, this));
        if (baked == null) {
            return;
        }
        poseStack.method_22903();
        // Partial tick is fixed at 0, and no animation pass runs, unlike GeckoLib, which animates
        // the item before drawing it.
        preRender(poseStack, animatable, baked, bufferSource, null, false, 0f, packedLight, packedOverlay, 0xFFFFFFFF);
        poseStack.method_22909();
    }
}
