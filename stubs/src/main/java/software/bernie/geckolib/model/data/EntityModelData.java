// Stand-in for GeckoLib's EntityModelData: the head yaw (relative to the body) and pitch of a rendered entity, in degrees.
package software.bernie.geckolib.model.data;

/**
 * Lacks GeckoLib's sitting and child flags.
 */
public record EntityModelData(float netHeadYaw, float headPitch) {
}
