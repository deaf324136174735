/*
 * Adds the stored gear on top of the rendered harness. It reads the gear from the armor renderer's
 * current stack, picks a model and texture pair by gear type, and re-renders that baked model with
 * the harness's pose, light and overlay. Empty gear, a missing baked model or a null render type
 * each end the call without drawing.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws the gear currently stored in a player's {@link ODMHarnessItem} on the
 * harness by re-rendering the gear model through the armor renderer.
 */
@Environment(EnvType.CLIENT)
public class HarnessGearRenderLayer extends GeoRenderLayer<ODMHarnessItem> {

    private static final class_2960 APG_MODEL   = class_2960.method_60655("dannys-aot", "geo/odm_apg.geo.json");
    private static final class_2960 APG_TEXTURE = class_2960.method_60655("dannys-aot", "textures/armor/odm_apg.png");

    private static final class_2960 PROTOTYPE_MODEL = class_2960.method_60655("dmnk", "geo/prototype_odm.geo.json");
    private static final class_2960 PROTOTYPE_TEXTURE = class_2960.method_60655("dmnk", "textures/armor/prototype_odm.png");

    private static final class_2960 GEN2_MODEL = class_2960.method_60655("dmnk", "geo/gen2_odm.geo.json");
    private static final class_2960 GEN2_TEXTURE = class_2960.method_60655("dmnk", "textures/armor/gen2_odm.png");

    /** Uniform scale applied to the Prototype gear model's blade bone. */
    private static final float PROTOTYPE_SCALE = 1.15f;

    /**
     * Kept with its GeoArmorRenderer type so render can ask it for the current stack and wearer.
     */
    private final GeoArmorRenderer<ODMHarnessItem> armorRenderer;

    public HarnessGearRenderLayer(GeoArmorRenderer<ODMHarnessItem> renderer) {
        super(renderer);
        this.armorRenderer = renderer;
    }

    @Override
    public void render(class_4587 poseStack, ODMHarnessItem animatable, BakedGeoModel bakedModel,
                       class_1921 renderType, class_4597 bufferSource,
                       class_4588 buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        class_1799 gear = OdmHarness.getGear(armorRenderer.getCurrentStack());
        if (gear.method_7960()) return;

        class_2960 model;
        class_2960 texture;
        // The checks run in this order, so an item that matches more than one test takes the first
        // branch. Anything matching none falls to the generic skin.
        if (DannysAot.isAPG(gear.method_7909())) {
            model   = APG_MODEL;
            texture = APG_TEXTURE;
        } else if (DmnkOdm.isPrototypeGear(gear.method_7909())) {
            model   = PROTOTYPE_MODEL;
            texture = PROTOTYPE_TEXTURE;
        } else if (DmnkOdm.isGen2Gear(gear.method_7909())) {
            model   = GEN2_MODEL;
            texture = GEN2_TEXTURE;
        } else {
            // Generic ODM gear: normal or hyper skin, chosen from the wearer and the gear.
            boolean hyper = ODMGearSkin.useHyper(armorRenderer.getCurrentEntity(), gear);
            model   = ODMGearSkin.model(hyper);
            texture = ODMGearSkin.texture(hyper);
        }
        BakedGeoModel gearModel = getGeoModel().getBakedModel(model);
        if (gearModel == null) return;

        // Prototype model: hide the main body and scale up the blade bone.
        if (model == PROTOTYPE_MODEL) {
            // The reference test above works because model holds the PROTOTYPE_MODEL constant
            // itself. Both changes are made on the baked model object fetched above, on every
            // render call for prototype gear.
            gearModel.getBone("bb_main").ifPresent(b -> b.setHidden(true));
            gearModel.getBone("bone").ifPresent(b -> b.updateScale(PROTOTYPE_SCALE, PROTOTYPE_SCALE, PROTOTYPE_SCALE));
        }

        // The render type is built from the harness animatable with the chosen gear texture, not
        // taken from the incoming renderType.
        class_1921 gearType = getRenderer().getRenderType(animatable, texture, bufferSource, partialTick);
        if (gearType == null) return;

        // The gear model is drawn with the harness's poseStack, packedLight and packedOverlay. The
        // colour 0xFFFFFFFF leaves the texture untinted.
        getRenderer().reRender(
                gearModel, poseStack, bufferSource, animatable, gearType,
                bufferSource.getBuffer(gearType),
                partialTick, packedLight, packedOverlay, 0xFFFFFFFF);
    }
}
