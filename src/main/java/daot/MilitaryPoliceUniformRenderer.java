/*
 * A client-only GeckoLib armor renderer for the uniform. updateModelState copies the wearer's
 * titan-skin and clipping flags into the model before rendering. Slot-based bone hiding is
 * replaced by a single call. preRender narrows both arm bones for slim-skinned players.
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
public class MilitaryPoliceUniformRenderer extends GeoArmorRenderer<MilitaryPoliceUniformItem> {

    public MilitaryPoliceUniformRenderer() {
        super(new MilitaryPoliceUniformModel());
    }

    /**
     * Writes fields on the one model object this renderer holds. Whatever the last call set
     * applies to the next render, so it has to run per entity before that entity is drawn.
     */
    public void updateModelState(class_1309 entity, class_1799 stack) {
        ((MilitaryPoliceUniformModel) this.getGeoModel()).currentUseTitan =
                UniformSkin.useTitan(entity, stack);
        ((MilitaryPoliceUniformModel) this.getGeoModel()).currentClipped =
                UniformClipping.isClipped(stack);
    }

    @Override
    protected void applyBoneVisibilityBySlot(class_1304 currentSlot) {
        // Ignores currentSlot entirely and passes true on every call, whatever slot is being
        // rendered.
        this.method_2805(true);
    }

    @Override
    public void preRender(class_4587 poseStack, MilitaryPoliceUniformItem animatable, BakedGeoModel model, @Nullable class_4597 bufferSource, @Nullable class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);

        // Slim-armed players get narrower sleeves.
        boolean slim = this.currentEntity instanceof class_742 player
                && player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        // Example: a slim player gets sleeves at 0.75 of normal width, and every other entity gets
        // 1.0.
        float scaleX = slim ? 0.75f : 1.0f;

        // The scale is reset on every frame rather than only for slim players. Otherwise a 0.75
        // left over from a slim wearer would carry into the next render. The null checks cover
        // models without arm bones.
        if (this.rightArm != null) {
            this.rightArm.setScaleX(scaleX);
        }
        if (this.leftArm != null) {
            this.leftArm.setScaleX(scaleX);
        }
    }
}
