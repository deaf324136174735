// Stand-in for GeckoLib's GeoModel: names a model's files, bakes its geo file and holds the bones of the last baked model.
package software.bernie.geckolib.model;

import java.util.Optional;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel currentModel;

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    public class_2960 getModelResource(T animatable, GeoRenderer<T> renderer) {
        return getModelResource(animatable);
    }

    /** The baked model of that geo file (cached, shared), or null if the file is missing; its bones become this model's bones. */
    public BakedGeoModel getBakedModel(class_2960 location) {
        // A missing file gives null here; GeckoLib's getBakedModel throws a GeckoLibException
        // instead.
        BakedGeoModel model = GeckoLibCache.getBakedModel(location);
        if (model != null && model != currentModel) {
            processor.setActiveModel(model);
            currentModel = model;
        }
        return model;
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(processor.getBone(name));
    }

    /**
     * One animation pass: bones go back to their bind pose (keyframes are not played), every
     * controller's handler runs, then {@link #setCustomAnimations}.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        for (GeoBone bone : processor.getRegisteredBones()) {
            bone.resetToInitialSnapshot();
        }
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(animationState);
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
