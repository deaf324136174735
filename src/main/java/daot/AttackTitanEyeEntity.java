package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The eye hitbox of a AttackTitan. */
public class AttackTitanEyeEntity extends TitanHitboxEntity<AttackTitanEntity> {
    public AttackTitanEyeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, AttackTitanEntity.class, true);
    }
}
