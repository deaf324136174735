// Stand-in for GeckoLib's AnimationProcessor: the bones of the model last baked, by name.
package software.bernie.geckolib.animation;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** Registers every bone of the model, replacing the bones held before. */
    public void setActiveModel(BakedGeoModel model) {
        bones.clear();
        for (GeoBone bone : model.topLevelBones()) {
            register(bone);
        }
    }

    private void register(GeoBone bone) {
        bones.put(bone.getName(), bone);
        for (GeoBone child : bone.getChildBones()) {
            register(child);
        }
    }

    /** The registered bone of that name, or null. */
    public GeoBone getBone(String name) {
        return bones.get(name);
    }

    public Collection<GeoBone> getRegisteredBones() {
        return Collections.unmodifiableCollection(bones.values());
    }
}
