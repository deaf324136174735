/*
 * Nape hitbox for a ConnieFatherEntity, marked PureTitanHitbox; it passes false for the flag its
 * eye passes as true.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The nape hitbox of a ConnieFather. */
public class ConnieFatherNapeEntity extends TitanHitboxEntity<ConnieFatherEntity> implements PureTitanHitbox {
    public ConnieFatherNapeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, ConnieFatherEntity.class, false);
    }
}
