package daot.compat.sophisticatedbackpacks;

import daot.GeoModelHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

/**
 * Renders DmNK's Backpack item from its GeckoLib geo and texture:
 *
 * - Model:   {@code dmnk:geo/backpack.geo.json}
 * - Texture: {@code dmnk:textures/armor/backpack.png}
 * - No animations.
 */
@Environment(EnvType.CLIENT)
public final class DmnkBackpackRenderer {

    private static final class_2960 TEXTURE =
            class_2960.method_60655(DmnkBackpack.NAMESPACE, "textures/armor/backpack.png");

    /** Offset of the model centre from the item origin. */
    private static final float CENTRE_Y = 20f * 0.0625f;
    private static final float CENTRE_Z = 0.75f * 0.21875f;

    private static final BackpackGeoModel MODEL = new BackpackGeoModel();

    private DmnkBackpackRenderer() {}

    public static void renderItem(class_4587 poseStack, class_4597 bufferSource,
                                  int packedLight, int packedOverlay) {
        // Passes a null animatable, which BackpackGeoModel ignores because it returns fixed paths.
        BakedGeoModel baked = MODEL.getBakedModel(MODEL.getModelResource((GeoItem) null));
        if (baked == null) return; // resources missing; skip rendering.

        // Pushed pose must be popped below; the early return above happens before the push, so the
        // stack stays balanced.
        poseStack.method_22903();
        // Move to the block centre, then shift the model so its centre lands there.
        poseStack.method_46416(0.5f, 0.5f, 0.5f);
        // Shifts down by CENTRE_Y and back by CENTRE_Z, written as literals.
        poseStack.method_46416(0.0f, -1.25f, -0.1640625f);

        class_4588 vc = bufferSource.getBuffer(class_1921.method_23578(TEXTURE));
        // 0xFFFFFFFF is opaque white, so the texture is drawn untinted.
        GeoModelHelper.renderModel(poseStack, baked, vc, packedLight, packedOverlay, 0xFFFFFFFF);

        poseStack.method_22909();
    }

    /** {@link GeoModel} that bypasses the entity/item-animatable lookup and just returns DmNK's asset paths. */
    @Environment(EnvType.CLIENT)
    private static final class BackpackGeoModel extends GeoModel<GeoItem> {
        private static final class_2960 MODEL_PATH =
                class_2960.method_60655(DmnkBackpack.NAMESPACE, "geo/backpack.geo.json");

        @Override public class_2960 getModelResource(GeoItem animatable)     { return MODEL_PATH; }
        @Override public class_2960 getTextureResource(GeoItem animatable)   { return TEXTURE; }
        /**
         * No animation file; the model is rendered static.
         */
        @Override public class_2960 getAnimationResource(GeoItem animatable) { return null; }
    }
}
