// Stand-in for GeckoLib's GeoItem: an item animated and rendered through GeckoLib.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends SingletonGeoAnimatable {
    /** Hands the item's render provider to the consumer; by default the item offers none. */
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }
}
