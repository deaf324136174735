// Stand-in for GeckoLib's GeoCube: a baked cube, its faces, pivot (model pixels), rotation (radians) and size.
package software.bernie.geckolib.cache.object;

import net.minecraft.class_243;

public record GeoCube(GeoQuad[] quads, class_243 pivot, class_243 rotation, class_243 size, double inflate, boolean mirror) {
}
