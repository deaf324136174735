package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The Cart Titan, a shifter form built on the Attack Titan's; only its controlling rider is held in. */
public class CartShifterTitanEntity extends AttackTitanEntity {
    public CartShifterTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }
}
