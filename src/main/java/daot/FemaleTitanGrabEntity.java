/*
 * Female Titan grab anchor: all its behaviour is inherited from ShifterGrabEntity.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

/** The Female Titan's grab anchor. */
public class FemaleTitanGrabEntity extends ShifterGrabEntity {
    public FemaleTitanGrabEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }
}
