package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders the rig through GeckoLib, but skips drawing entirely when the DMNK model resource is
 * absent.
 */
@Environment(EnvType.CLIENT)
public class OdmRigRenderer extends GeoEntityRenderer<OdmRigEntity> {

    /** Only warn about the missing assets once, not every frame, so it doesn't spam the log. */
    private static boolean warned = false;

    public OdmRigRenderer(class_5617.class_5618 context) {
        super(context, new OdmRigModel());
    }

    /**
     * The existence check runs every frame, before GeckoLib would try to load the model.
     */
    @Override
    public void method_3936(OdmRigEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {

        // Graceful fallback: if the DMNK addon jar doesn't contain the rig's model,
        // render nothing (and warn once) instead of failing on the missing model.
        if (!modelExists(entity)) return;

        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** Rotate the rig by its own interpolated yaw rather than the passed-in yaw. */
    @Override
    protected void applyRotations(OdmRigEntity rig, class_4587 poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
        // The rig's own interpolated yaw replaces the yaw passed in, so the model turns with the
        // entity's stored rotation.
        super.applyRotations(rig, poseStack, ageInTicks, rig.method_5705(partialTick), partialTick, nativeScale);
    }

    /** Whether the rig's model resource is actually present. */
    private boolean modelExists(OdmRigEntity entity) {
        // The same resource id the model binding supplies, looked up through the client resource
        // manager.
        class_2960 model = this.getGeoModel().getModelResource(entity, this);

        if (class_310.method_1551().method_1478().method_14486(model).isPresent()) {
            return true;
        }

        // Static flag, so one warning covers all rig instances for the whole session.
        if (!warned) {
            warned = true;
            DannysAot.LOGGER.error(
                    "ODM Training Rig assets are missing from the DMNK addon ({}) — the rig will not render. "
                            + "Rebuild the addon jar so it contains geo/odmrig.geo.json and textures/entity/odmrig.png.",
                    model);
        }
        return false;
    }
}
