package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The Female Titan, a shifter's titan form. */
public class FemaleTitanEntity extends ShifterTitanEntity {
    /**
     * All behaviour comes from ShifterTitanEntity; this only fixes the type.
     */
    public FemaleTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }
}
