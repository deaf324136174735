/*
 * Wearable armor item that GeckoLib renders through a provider supplied by client code; with no
 * consumer set, createGeoRenderer registers nothing.
 */
package daot;

import java.util.function.Consumer;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RedScarfItem extends class_1738 implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Raw Consumer set from client code; createGeoRenderer passes it GeckoLib's provider consumer.
     */
    public static Consumer clientRendererConsumer;

    public RedScarfItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(material, type, properties);
    }

    @Override
    public void createGeoRenderer(Consumer consumer) {
        if (clientRendererConsumer != null) {
            clientRendererConsumer.accept(consumer);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a 20-tick transition whose handler always returns PlayState.STOP, so
        // no animation ever plays.
        controllers.add(new AnimationController(this, 20, s -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
