/*
 * Ties an eye hitbox to WarhammerTitanEntity parents; since that class is a shifter, the hitbox
 * turns down every hit on it.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The eye hitbox of a WarhammerTitan. */
public class WarhammerTitanEyeEntity extends TitanHitboxEntity<WarhammerTitanEntity> {
    public WarhammerTitanEyeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, WarhammerTitanEntity.class, true);
    }
}
