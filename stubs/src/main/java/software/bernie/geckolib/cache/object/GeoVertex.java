// Stand-in for GeckoLib's GeoVertex: a baked vertex, position in blocks and texture coordinates.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoVertex(Vector3f position, float texU, float texV) {
}
