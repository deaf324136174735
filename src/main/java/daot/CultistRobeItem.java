/*
 * Armor item that is also a GeckoLib animatable: it keeps its own animation cache, registers a
 * controller that never plays, and leaves renderer creation to an externally set consumer.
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
import software.bernie.geckolib.util.GeckoLibUtil;

public class CultistRobeItem extends class_1738 implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Null until other code assigns it; nothing in this class sets it.
     */
    public static Consumer clientRendererConsumer;

    public CultistRobeItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(material, type, properties);
    }

    @Override
    public void createGeoRenderer(Consumer consumer) {
        // With no consumer assigned, the renderer request is dropped and nothing is supplied.
        if (clientRendererConsumer != null) {
            clientRendererConsumer.accept(consumer);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length is 20, and the handler returns STOP on every call.
        controllers.add(new software.bernie.geckolib.animation.AnimationController<>(this, 20, state -> software.bernie.geckolib.animation.PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
