/*
 * Eye hitbox bound to a FemaleTitanEntity parent; it passes true to the shared hitbox base, where
 * the matching nape passes false.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The eye hitbox of a FemaleTitan. */
public class FemaleTitanEyeEntity extends TitanHitboxEntity<FemaleTitanEntity> {
    public FemaleTitanEyeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, FemaleTitanEntity.class, true);
    }
}
