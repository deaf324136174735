/*
 * Renders each cart attachment item with a GeckoLib model and texture whose paths are built from
 * the item's kind, with no animation file.
 */
package daot;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

@Environment(EnvType.CLIENT)
public class CartAttachmentItemRenderer extends GeoItemRenderer<CartAttachmentItem> {
    public CartAttachmentItemRenderer() {
        super(new GeoModel<>() {
            @Override
            public class_2960 getModelResource(CartAttachmentItem item) {
                return id("geo/cart_" + name(item) + "_item.geo.json");
            }

            @Override
            public class_2960 getTextureResource(CartAttachmentItem item) {
                return id("textures/item/cart_" + name(item) + "_item.png");
            }

            @Override
            public class_2960 getAnimationResource(CartAttachmentItem item) {
                return null;
            }
        });
    }

    private static String name(CartAttachmentItem item) {
        // Lower-cased with the root locale so paths do not change with the system language; CARGO
        // gives geo/cart_cargo_item.geo.json and textures/item/cart_cargo_item.png.
        return item.getKind().name().toLowerCase(Locale.ROOT);
    }

    private static class_2960 id(String path) {
        // All paths resolve inside the mod's own namespace.
        return class_2960.method_60655("dannys-aot", path);
    }
}
