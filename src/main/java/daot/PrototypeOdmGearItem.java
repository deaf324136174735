/*
 * Wearable maneuvering gear item for the prototype and Gen 2 variants, extending ODMGearItem with
 * a stored item model name, a grip hint chosen by whether DmnkOdm treats this item as Gen 2, and
 * an optional client-supplied GeckoLib renderer.
 */
package daot;

import java.util.function.Consumer;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public class PrototypeOdmGearItem extends ODMGearItem {

    // Set from client-side code so this class stays server-safe.
    public static java.util.function.BiConsumer<PrototypeOdmGearItem,
            java.util.function.Consumer<GeoRenderProvider>> verticalRendererFactory;

    /**
     * Stored exactly as passed in and returned by itemModel().
     */
    private final String itemModel;

    public PrototypeOdmGearItem(class_6880<class_1741> material, class_1738.class_8051 type,
                                class_1792.class_1793 properties, String itemModel) {
        super(material, type, properties);
        this.itemModel = itemModel;
    }

    public String itemModel() {
        return itemModel;
    }

    @Override
    protected String gripHint() {
        return DmnkOdm.isGen2Gear(this)
                ? "Equip Gen 2 Maneuvering Gear Grips in main & offhand to use"
                : "Equip Prototype Maneuvering Gear Grips in main & offhand to use";
    }

    /**
     * Until client code sets the factory, as on a dedicated server, rendering falls back to
     * ODMGearItem's own provider.
     */
    @Override
    public void createGeoRenderer(Consumer consumer) {
        if (verticalRendererFactory != null) {
            verticalRendererFactory.accept(this, consumer);
        } else {
            super.createGeoRenderer(consumer);
        }
    }
}
