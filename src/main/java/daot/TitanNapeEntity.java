/*
 * Binds a nape hitbox to TitanEntity parents with the eye flag false, so hits on it take the nape
 * path.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The nape hitbox of a Titan. */
public class TitanNapeEntity extends TitanHitboxEntity<TitanEntity> implements PureTitanHitbox {
    public TitanNapeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, TitanEntity.class, false);
    }
}
