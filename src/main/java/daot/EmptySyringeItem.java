package daot;

import net.minecraft.class_1792;

/** An empty syringe; holding one lets a player pick a pure titan. */
public class EmptySyringeItem extends class_1792 {
    /**
     * Adds no behaviour of its own; the settings pass straight through.
     */
    public EmptySyringeItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
