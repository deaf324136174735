/*
 * Nape hitbox of a FritzTitanEntity, passing false to the hitbox base as the other napes do, and
 * carrying the PureTitanHitbox marker.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The nape hitbox of a FritzTitan. */
public class FritzTitanNapeEntity extends TitanHitboxEntity<FritzTitanEntity> implements PureTitanHitbox {
    public FritzTitanNapeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, FritzTitanEntity.class, false);
    }
}
