package daot;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

/** A hooded cloak worn on the head; its variant is the CLOAK_SKIN component. */
public class CloakItem extends class_1738 {
    /**
     * Adds no state of its own; everything passes to the parent, and the cloak's variant stays on
     * the stack.
     */
    public CloakItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(material, type, properties);
    }
}
