package daot;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

/** An ODM blade; an empty stack holds no blade. */
public class BladeItem extends class_1792 {
    public enum BladeState { EMPTY, LOADED }

    public BladeItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static BladeState getBladeState(class_1799 stack) {
        // Any non-empty stack counts as LOADED, whatever item it holds.
        return stack.method_7960() ? BladeState.EMPTY : BladeState.LOADED;
    }
}
