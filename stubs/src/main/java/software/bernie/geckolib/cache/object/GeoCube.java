// Stand-in for GeckoLib's GeoCube: a baked cube, its faces, pivot (model pixels) and rotation (radians).
package software.bernie.geckolib.cache.object;

import net.minecraft.class_243;

/**
 * Lacks GeckoLib's size, inflate and mirror components.
 */
public record GeoCube(GeoQuad[] quads, class_243 pivot, class_243 rotation) {
}
