/*
 * Draws uniform armor through GeckoLib using one shared GarrisonUniformModel. updateModelState
 * copies per-wearer flags onto that model. preRender then narrows both arm bones when the wearer
 * is a player whose skin model matches the slim constant.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Renders Garrison Corps uniform pieces via GeckoLib using {@link GarrisonUniformModel}; arms are narrowed for
 * slim player skins.
 */
@Environment(EnvType.CLIENT)
public class GarrisonUniformRenderer extends GeoArmorRenderer<GarrisonUniformItem> {

    public GarrisonUniformRenderer() {
        super(new GarrisonUniformModel());
    }

    /**
     * Both flags live on the single model instance built in the constructor, so they describe
     * whichever entity and stack were passed last.
     */
    public void updateModelState(class_1309 entity, class_1799 stack) {
        ((GarrisonUniformModel) this.getGeoModel()).currentUseTitan = UniformSkin.useTitan(entity, stack);
        ((GarrisonUniformModel) this.getGeoModel()).currentClipped = UniformClipping.isClipped(stack);
    }

    /**
     * currentSlot is not consulted, so every slot makes the same call with true.
     */
    protected void applyBoneVisibilityBySlot(class_1304 currentSlot) {
        this.method_2805(true);
    }

    @Override
    public void preRender(class_4587 poseStack, GarrisonUniformItem animatable, BakedGeoModel model, @Nullable class_4597 bufferSource, @Nullable class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        // Super runs first, so the arm scale set below is not overwritten by the base pre-render.
        // A wearer that is not a player counts as not slim.
        boolean slim = currentEntity instanceof class_742 player
            && player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        // Example: a slim skin gives an X scale of 0.75 and any other skin gives 1.0. Because the
        // scale is set on every call, a wide arm is restored after a slim wearer was drawn.
        float scaleX = slim ? 0.75f : 1.0f;
        if (this.rightArm != null) this.rightArm.setScaleX(scaleX);
        if (this.leftArm  != null) this.leftArm .setScaleX(scaleX);
    }
}
