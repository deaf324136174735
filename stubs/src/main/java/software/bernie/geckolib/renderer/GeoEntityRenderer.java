// Stand-in for GeckoLib's GeoEntityRenderer: bakes the entity's model and runs its animation pass; drawing does nothing.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public class_2960 method_3931(T animatable) {
        return model.getTextureResource(animatable);
    }

    /**
     * Bakes the model, runs the animation pass (controllers, then the model's custom animations),
     * the pre-render hook, the rotations and the layers, then the base entity render.
     */
    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity, this));
        if (baked != null) {
            AnimationState<T> state = new AnimationState<>(entity, partialTick);
            state.setData(DataTickets.ENTITY_MODEL_DATA, modelData(entity, partialTick));
            model.handleAnimations(entity, entity.method_5628(), state);

            int overlay = getPackedOverlay(entity, 0, partialTick);
            class_1921 renderType = getRenderType(entity, method_3931(entity), bufferSource, partialTick);
            poseStack.method_22903();
            preRender(poseStack, entity, baked, bufferSource, null, false, partialTick, packedLight, overlay, 0xFFFFFFFF);
            applyRotations(entity, poseStack, entity.field_6012 + partialTick, entityYaw, partialTick, 1f);
            for (GeoRenderLayer<T> layer : renderLayers) {
                layer.render(poseStack, entity, baked, renderType, bufferSource, null, partialTick, packedLight, overlay);
            }
            poseStack.method_22909();
        }
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** The overlay the model is drawn with: the default one. */
    public int getPackedOverlay(T animatable, float u, float partialTick) {
        // Always the default overlay in this stub, unlike GeckoLib, which gives a living entity
        // the red hurt tint while it is hurt or dying.
        return class_4608.field_21444;
    }

    /** How far, in degrees, the model tips over while dying. */
    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }

    /** Turns the model to face the given yaw. */
    protected void applyRotations(T animatable, class_4587 poseStack, float ageInTicks, float rotationYaw,
                                  float partialTick, float nativeScale) {
        // Only the yaw turn happens here, and getDeathMaxRotation is not called; GeckoLib's
        // version also tips a dying entity over by that angle.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f - rotationYaw));
    }

    private static EntityModelData modelData(class_1297 entity, float partialTick) {
        float netHeadYaw = 0;
        if (entity instanceof class_1309 living) {
            netHeadYaw = class_3532.method_17821(partialTick, living.field_6259, living.field_6241)
                    - class_3532.method_17821(partialTick, living.field_6220, living.field_6283);
        }
        return new EntityModelData(netHeadYaw, entity.method_36455());
    }
}
