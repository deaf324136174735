package daot;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * The STRWS multiblock that a STRWS block heads. Its structure, menu and firing are not in the
 * mod yet, so using the block passes and breaking it leaves nothing to tear down.
 */
public final class StrwsMultiblock {
    private StrwsMultiblock() {}

    public static class_1269 openMenu(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // field_5811 passes, letting the use fall through to other handlers.
        return class_1269.field_5811;
    }

    public static class_1269 interact(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Passes like openMenu, so using the block does nothing here.
        return class_1269.field_5811;
    }

    /**
     * Empty: breaking the block tears nothing down.
     */
    public static void destroy(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
    }
}
