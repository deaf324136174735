/*
 * Item that is otherwise plain and only hooks into GeckoLib for rendering. It registers no
 * animation controllers and lets client code decide which render provider GeckoLib receives.
 */
package daot;

import java.util.function.Consumer;

import net.minecraft.class_1792;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

// maneuvering gear grip hand item, gecko only used for rendering
public class PrototypeOdmGripItem extends class_1792 implements GeoItem {

    /**
     * One cache per item instance, handed back unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // set from client-side code; while unset no renderer is provided
    public static java.util.function.Consumer<Consumer<software.bernie.geckolib.animatable.client.GeoRenderProvider>>
            clientRendererConsumer;

    public PrototypeOdmGripItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Passes GeckoLib's consumer straight through, so the client-side consumer alone decides which
     * provider gets registered.
     */
    @Override
    public void createGeoRenderer(Consumer<software.bernie.geckolib.animatable.client.GeoRenderProvider> consumer) {
        if (clientRendererConsumer != null) {
            clientRendererConsumer.accept(consumer);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // no animations
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
