/*
 * Client-side GeckoLib armor renderer for the cultist robe, using CultistRobeModel; it keeps all
 * parts visible in any slot and narrows both arm bones for wearers that pass the isSlim check.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

@Environment(EnvType.CLIENT)
public class CultistRobeRenderer extends GeoArmorRenderer<CultistRobeItem> {
    public CultistRobeRenderer() {
        super(new CultistRobeModel());
    }

    @Override
    protected void applyBoneVisibilityBySlot(class_1304 currentSlot) {
        // Every armor part stays visible, whatever the slot
        this.method_2805(true);
    }

    @Override
    public void preRender(class_4587 poseStack, CultistRobeItem animatable, BakedGeoModel model, @Nullable class_4597 bufferSource, @Nullable class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        // The base setup runs first, and the arm scales are set afterwards so they are the last
        // values written before rendering.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        boolean isSlim = this.currentEntity instanceof class_742 player
                && player.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        // Example: a matching player gives 0.75, three quarters of the normal X width; any other
        // entity gets 1.0.
        float modelArmScaleX = isSlim ? 0.75f : 1.0f;
        // Either arm bone may be null, so each one is checked before scaling.
        if (this.rightArm != null) this.rightArm.setScaleX(modelArmScaleX);
        if (this.leftArm != null)  this.leftArm.setScaleX(modelArmScaleX);
    }
}
