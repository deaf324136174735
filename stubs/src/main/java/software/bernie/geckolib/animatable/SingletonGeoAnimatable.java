// Stand-in for GeckoLib's SingletonGeoAnimatable: keeps the animatables registered as synced.
package software.bernie.geckolib.animatable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    /** Every animatable registered through {@link #registerSyncedAnimatable}. */
    Set<GeoAnimatable> SYNCED_ANIMATABLES = ConcurrentHashMap.newKeySet();

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED_ANIMATABLES.add(animatable);
    }

    static boolean isSyncedAnimatable(GeoAnimatable animatable) {
        return SYNCED_ANIMATABLES.contains(animatable);
    }
}
