// Stand-in for GeckoLib's GeoArmorRenderer: finds the armor bones in its pre-render pass and shows them; no armor pass is run and drawing does nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_572;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * GeckoLib also has armorHead, armorRightBoot and armorLeftBoot bones; this stub has none.
 */
public class GeoArmorRenderer<T extends class_1792 & GeoItem> extends class_572<class_1309> implements GeoRenderer<T> {
    /** Names of the armor bones looked up in the model, one per body part. */
    public static final String BODY_BONE = "armorBody";
    public static final String RIGHT_ARM_BONE = "armorRightArm";
    public static final String LEFT_ARM_BONE = "armorLeftArm";
    public static final String RIGHT_LEG_BONE = "armorRightLeg";
    public static final String LEFT_LEG_BONE = "armorLeftLeg";

    protected final GeoModel<T> model;

    protected class_1297 currentEntity;
    protected class_1799 currentStack;
    protected class_1304 currentSlot;

    protected GeoBone body;
    protected GeoBone rightArm;
    protected GeoBone leftArm;
    protected GeoBone rightLeg;
    protected GeoBone leftLeg;

    public GeoArmorRenderer(GeoModel<T> model) {
        super(class_572.standInRoot());
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** No armor pass is run here, so the layers are not kept. */
    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        return this;
    }

    public class_1297 getCurrentEntity() {
        return currentEntity;
    }

    public class_1799 getCurrentStack() {
        return currentStack;
    }

    /** Finds the armor bones of the model being drawn (also on a re-render), then applies the visibility for the slot. */
    @Override
    public void preRender(class_4587 poseStack, T animatable, BakedGeoModel model, class_4597 bufferSource,
                          class_4588 buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, int colour) {
        body = model.getBone(BODY_BONE).orElse(null);
        rightArm = model.getBone(RIGHT_ARM_BONE).orElse(null);
        leftArm = model.getBone(LEFT_ARM_BONE).orElse(null);
        rightLeg = model.getBone(RIGHT_LEG_BONE).orElse(null);
        leftLeg = model.getBone(LEFT_LEG_BONE).orElse(null);
        applyBoneVisibilityBySlot(currentSlot);
    }

    /** The stand-in shows every armor bone whatever the slot. */
    protected void applyBoneVisibilityBySlot(class_1304 currentSlot) {
        // GeckoLib hides all, then shows just the slot's bones, such as body and arms for the
        // chest.
        method_2805(true);
    }

    /** Shows or hides the vanilla parts and every armor bone found. */
    @Override
    public void method_2805(boolean visible) {
        super.method_2805(visible);
        for (GeoBone bone : new GeoBone[]{body, rightArm, leftArm, rightLeg, leftLeg}) {
            if (bone != null) {
                bone.setHidden(!visible);
            }
        }
    }
}
