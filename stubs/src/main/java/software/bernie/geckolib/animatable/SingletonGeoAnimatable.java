// Stand-in for GeckoLib's SingletonGeoAnimatable: an animatable that registers as synced; syncing is not rebuilt.
package software.bernie.geckolib.animatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    static void registerSyncedAnimatable(GeoAnimatable animatable) {
    }
}
