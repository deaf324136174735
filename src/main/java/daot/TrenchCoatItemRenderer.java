package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * TrenchCoatItemRenderer — GeoItemRenderer wrapper that supplies the geo/texture paths
 * of the TrenchCoatItem being rendered.
 */
@Environment(EnvType.CLIENT)
public class TrenchCoatItemRenderer extends GeoItemRenderer<TrenchCoatItem> {

    public TrenchCoatItemRenderer() {
        super(new TrenchCoatItemModel());
    }

    /**
     * Override render to point the model at the paths of the item being rendered before
     * delegating to the default render.
     */
    @Override
    public void method_3166(class_1799 stack, class_811 transformType,
                            class_4587 poseStack, class_4597 bufferSource,
                            int packedLight, int packedOverlay) {
        // The model holds one shared current path pair. It is repointed for every stack before
        // rendering, so each coat draws its own geo and texture rather than the last one set.
        if (stack.method_7909() instanceof TrenchCoatItem tci) {
            TrenchCoatItemModel model = (TrenchCoatItemModel) this.getGeoModel();
            // Resolve the item's own geo and texture locations
            class_2960 geo = class_2960.method_60655(tci.getNamespace(), tci.getItemGeoPath());
            class_2960 tex = class_2960.method_60655(tci.getNamespace(), tci.getTexturePath());
            model.currentGeo = geo;
            model.currentTexture = tex;
        }
        // Any other item type renders with whatever paths were set last.
        super.method_3166(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
    }
}
