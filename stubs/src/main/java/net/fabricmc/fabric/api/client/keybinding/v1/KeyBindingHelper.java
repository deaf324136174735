// Stand-in for Fabric API's KeyBindingHelper: keeps the registered key mappings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /**
     * Keeps duplicates; Fabric throws on a repeated translation key.
     */
    public static class_304 registerKeyBinding(class_304 key) {
        REGISTERED.add(key);
        return key;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 key) {
        return key.standInBoundKey();
    }
}
