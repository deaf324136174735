/*
 * Unlike the Attack Titan's anchor, this one keeps no client lookup by titan id.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

/** The Beast Titan's grab anchor. */
public class BeastTitanGrabEntity extends ShifterGrabEntity {
    public BeastTitanGrabEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }
}
