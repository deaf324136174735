package daot;

import java.util.function.Consumer;

import net.minecraft.class_1792;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

/**
 * Gen 2 grip with its own renderer. Extends Prototype so all grip/ODM logic applies;
 * only the renderer differs.
 */
public class Gen2OdmGripItem extends PrototypeOdmGripItem {

    /**
     * Set from client code so this class holds no client renderer reference; while null, no
     * GeckoLib renderer is registered.
     */
    public static Consumer<Consumer<GeoRenderProvider>> gen2RendererConsumer;

    public Gen2OdmGripItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // On a server, or before the hook is set, this does nothing.
        if (gen2RendererConsumer != null) {
            gen2RendererConsumer.accept(consumer);
        }
    }

}
