/*
 * A hitbox entity tied to SmallTitan2Entity: its constructor hands TitanHitboxEntity the parent
 * class and false, where the eye passes true.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The nape hitbox of a SmallTitan2. */
public class SmallTitan2NapeEntity extends TitanHitboxEntity<SmallTitan2Entity> implements PureTitanHitbox {
    public SmallTitan2NapeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, SmallTitan2Entity.class, false);
    }
}
