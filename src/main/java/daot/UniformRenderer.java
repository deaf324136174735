/*
 * Client-side GeckoLib armor renderer for UniformItem, built on a single UniformModel.
 * updateModelState copies the wearer's titan choice and the stack's clipped flag into that model's
 * fields. Because the one model keeps whatever was last set, this must run for each entity and
 * stack before they render. preRender then narrows both arm bones to match the wearer's arm width.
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

@Environment(EnvType.CLIENT)
public class UniformRenderer extends GeoArmorRenderer<UniformItem> {

    public UniformRenderer() {
        super(new UniformModel());
    }

    /**
     * This writes into the shared model, not into per-entity state, so a later call for another
     * wearer overwrites these values.
     */
    public void updateModelState(class_1309 entity, class_1799 stack) {
        boolean useTitan = UniformSkin.useTitan(entity, stack);
        ((UniformModel) getGeoModel()).currentUseTitan = useTitan;
        ((UniformModel) getGeoModel()).currentClipped = UniformClipping.isClipped(stack);
    }

    @Override
    protected void applyBoneVisibilityBySlot(class_1304 currentSlot) {
        // Keep every bone visible regardless of the slot being rendered.
        this.method_2805(true);
    }

    @Override
    public void preRender(class_4587 poseStack, UniformItem animatable, BakedGeoModel model,
                          @Nullable class_4597 bufferSource, @Nullable class_4588 buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, colour);

        // Match the owner's arm skin: slim arms shrink to 3px, default to 4px.
        boolean slim = this.currentEntity instanceof class_742 player
                && player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        // The scale is set on every frame in both directions, so a default-armed wearer drawn
        // after a slim one goes back to full width. 4 px × 0.75 gives the 3 px arm.
        float scaleX = slim ? 0.75F : 1.0F;
        if (this.rightArm != null) this.rightArm.setScaleX(scaleX);
        if (this.leftArm != null) this.leftArm.setScaleX(scaleX);
    }
}
