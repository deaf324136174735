/*
 * A hitbox entity tied to SadTitanEntity: its constructor hands TitanHitboxEntity the parent class
 * and false, where the eye passes true.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The nape hitbox of a SadTitan. */
public class SadTitanNapeEntity extends TitanHitboxEntity<SadTitanEntity> implements PureTitanHitbox {
    public SadTitanNapeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, SadTitanEntity.class, false);
    }
}
