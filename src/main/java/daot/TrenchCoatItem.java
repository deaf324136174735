/*
 * An armor item that keeps the namespace and the paths of its worn geo, item geo and texture for
 * client code to read. It passes GeckoLib's render-provider request to a consumer installed on the
 * client, and registers one controller that always stops. The static consumer is shared by every
 * coat, so until it is set, no coat gets a renderer from here.
 */
package daot;

import java.util.function.Consumer;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A coat worn and drawn through GeckoLib from the files it is given: the worn geo, the item's geo
 * and the texture, all in its own namespace.
 */
public class TrenchCoatItem extends class_1738 implements GeoItem {
    /**
     * One animation cache per item instance, made at construction and handed back to GeckoLib by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** Set on the client only; while null no renderer is supplied. */
    public static Consumer<Consumer<GeoRenderProvider>> clientRendererConsumer;

    private final String namespace;
    private final String geoPath;
    private final String itemGeoPath;
    private final String texturePath;

    public TrenchCoatItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties,
                          String namespace, String geoPath, String itemGeoPath, String texturePath) {
        super(material, type, properties);
        this.namespace = namespace;
        this.geoPath = geoPath;
        this.itemGeoPath = itemGeoPath;
        this.texturePath = texturePath;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getGeoPath() {
        return geoPath;
    }

    public String getItemGeoPath() {
        return itemGeoPath;
    }

    public String getTexturePath() {
        return texturePath;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // With no consumer, GeckoLib is given no provider for this coat.
        if (clientRendererConsumer != null) {
            clientRendererConsumer.accept(consumer);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller has a 20-tick transition, but its state handler returns STOP on every
        // frame, so no animation ever plays.
        controllers.add(new AnimationController<>(this, 20, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
