package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

/** The Attack Titan's grab anchor. */
public class AttackTitanGrabEntity extends ShifterGrabEntity {
    public AttackTitanGrabEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }
}
