/*
 * A hitbox entity tied to SmallTitanEntity: its constructor hands TitanHitboxEntity the parent
 * class and true, where the nape passes false.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The eye hitbox of a SmallTitan. */
public class SmallTitanEyeEntity extends TitanHitboxEntity<SmallTitanEntity> implements PureTitanHitbox {
    public SmallTitanEyeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, SmallTitanEntity.class, true);
    }
}
