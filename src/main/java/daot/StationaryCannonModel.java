/*
 * Supplies the client-side GeckoLib model for the stationary cannon, with fixed geometry and
 * texture and no keyframed animation. Each frame, setCustomAnimations poses the bones by hand from
 * the entity's interpolated elevation, its carriage yaw and its reload counter. It then passes the
 * registered bones to TitanBodyShape.capture.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class StationaryCannonModel extends GeoModel<StationaryCannonEntity> {

    static final class_2960 MODEL = class_2960.method_60655("dannys-aot", "geo/stationary_cannon.geo.json");
    static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/entity/stationary_cannon.png");

    /**
     * Wheel degrees per degree of the driving angle; for example, 10 degrees of elevation turns
     * the elevation wheel 40 degrees, and 10 degrees of yaw turns the bearing wheel 30 degrees.
     */
    private static final float ELEVATION_GEARING = 4.0F;
    private static final float BEARING_GEARING = 3.0F;
    /**
     * Largest lever swing in radians. It is applied as a negative X rotation, scaled by the pull
     * factor from 0 to 1.
     */
    private static final float LEVER_PULL = 0.7F;
    private static final int LEVER_RETURN = 12;

    @Override
    public class_2960 getModelResource(StationaryCannonEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(StationaryCannonEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(StationaryCannonEntity animatable) {
        // All motion is procedural in setCustomAnimations, not keyframed.
        return null;
    }

    @Override
    public void setCustomAnimations(StationaryCannonEntity cannon, long instanceId, AnimationState<StationaryCannonEntity> animationState) {
        super.setCustomAnimations(cannon, instanceId, animationState);
        float partialTick = animationState.getPartialTick();

        // Barrel pitch follows the elevation directly.
        float elevation = cannon.drawElevation(partialTick);
        GeoBone barrel = getAnimationProcessor().getBone("barrel");
        // Each bone lookup may return null if the geometry file lacks that bone, and that part is
        // then simply left unposed.
        if (barrel != null) barrel.setRotX((float) Math.toRadians(elevation));

        // Elevation wheel turns with the barrel pitch, times the gearing.
        GeoBone elevationWheel = getAnimationProcessor().getBone("valve_1");
        if (elevationWheel != null) elevationWheel.setRotX((float) Math.toRadians(elevation * ELEVATION_GEARING));

        // Bearing wheel turns with the carriage yaw, times the gearing.
        GeoBone bearingWheel = getAnimationProcessor().getBone("valve_2");
        if (bearingWheel != null) bearingWheel.setRotY((float) Math.toRadians(cannon.drawCarriageYaw(partialTick) * BEARING_GEARING));

        // The lever snaps forward when the cannon fires and eases back over LEVER_RETURN ticks.
        GeoBone lever = getAnimationProcessor().getBone("lever_1");
        if (lever != null) {
            // Elapsed time since firing is taken as 60 minus the remaining reload, plus
            // partialTick to smooth between ticks; reload 57 at partialTick 0.5 gives 3.5.
            float since = (60 - cannon.getReload()) + partialTick;
            // The pull falls linearly from 1 to 0 over LEVER_RETURN ticks and is clamped. With
            // since 3.5 it is 1 - 3.5/12 ≈ 0.71, so the lever sits at about -0.5 rad. At reload 0
            // it is forced to 0.
            float pull = cannon.getReload() <= 0 ? 0 : class_3532.method_15363(1 - since / (float) LEVER_RETURN, 0, 1);
            lever.setRotX(-LEVER_PULL * pull);
        }

        // This runs after every bone is posed, so it receives this frame's final rotations.
        TitanBodyShape.capture(cannon, getAnimationProcessor().getRegisteredBones());
    }

}
