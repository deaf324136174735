// Stand-in for GeckoLib's GeoRenderProvider: supplies an item's GeckoLib renderers; none by default.
package software.bernie.geckolib.animatable.client;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_572;
import net.minecraft.class_756;

public interface GeoRenderProvider {
    /** The item renderer, or null for none. */
    default class_756 getGeoItemRenderer() {
        return null;
    }

    /** The armor model for the wearer, or null for none. */
    default <T extends class_1309> class_572<?> getGeoArmorRenderer(T livingEntity, class_1799 itemStack,
                                                                   class_1304 equipmentSlot, class_572<T> original) {
        return null;
    }
}
