// Stand-in for GeckoLib's GeoQuad: one baked face of a cube, four vertices and the face normal.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/**
 * Lacks GeckoLib's direction component.
 */
public record GeoQuad(GeoVertex[] vertices, Vector3f normal) {
}
