package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The Warhammer Titan, a shifter's titan form. */
public class WarhammerTitanEntity extends ShifterTitanEntity {
    /**
     * Adds nothing of its own; its behaviour all comes from ShifterTitanEntity.
     */
    public WarhammerTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }
}
