/*
 * An armor item that is also a GeckoLib animatable. Its tooltip is built from the stack's clipping
 * and skin state. Building its renderer is handed to a static consumer that is set from outside.
 * It registers one animation controller that never plays, and it returns a cache created for each
 * item instance.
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

public class MilitaryPoliceUniformItem extends class_1738 implements GeoItem {

    /**
     * Created once per item instance and bound to it. getAnimatableInstanceCache hands back this
     * same object on every call.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MilitaryPoliceUniformItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(material, type, properties);
    }

    /**
     * Static, so a single consumer serves every uniform item. It is null until assigned, and while
     * it is null createGeoRenderer supplies nothing.
     */
    public static Consumer clientRendererConsumer;

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 flag) {
        // Order sets the tooltip layout: the clipping line comes first, then the skin line, then
        // whatever the superclass appends.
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
        // The controller uses a 20-tick transition length, but its handler always returns STOP, so
        // no animation ever runs.
        controllers.add(new AnimationController<>(this, 20, state -> {
            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
