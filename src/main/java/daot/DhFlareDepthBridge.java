package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The link between {@link DhFlareDepth} and Distant Horizons' API: DH's frame callback (to
 * {@link DhFlareDepth#onDhFrame}) and DH's depth texture. DH's API is not on this build's class
 * path, so no callback is registered and no depth texture is reported; the merge then never runs.
 */
@Environment(EnvType.CLIENT)
final class DhFlareDepthBridge {
    private DhFlareDepthBridge() {}

    static void register() {
    }

    /** DH's depth texture id; 0 means none. */
    static int depthTextureId() {
        return 0;
    }
}
