/*
 * Armor item for the garrison uniform that is also a GeckoLib animatable. Its tooltip puts
 * clipping and skin lines ahead of the normal entries. Its geo renderer comes through a static
 * hook set from outside, so this class holds no rendering code itself.
 */
package daot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_6880;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GarrisonUniformItem extends class_1738 implements GeoItem {

    /**
     * Per-item animation cache that GeckoLib needs, returned from getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Raw Consumer that stays null until set from outside; while it is null, createGeoRenderer
     * does nothing and no geo renderer is supplied.
     */
    public static Consumer clientRendererConsumer;

    public GarrisonUniformItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(material, type, properties);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 flag) {
        // The clipping and skin lines are added before super, so they appear above the standard
        // tooltip entries.
        UniformClipping.appendClippedTooltip(stack, tooltipComponents);
        SkinTooltip.append(stack, DannysAot.UNIFORM_SKIN, tooltipComponents);
        super.method_7851(stack, context, tooltipComponents, flag);
    }

    @Override
    public void createGeoRenderer(Consumer consumer) {
        if (clientRendererConsumer != null) {
            clientRendererConsumer.accept(consumer);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a 20-tick transition whose handler always returns STOP, so no
        // animation plays.
        controllers.add(new AnimationController<>(this, 20, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
