package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The nape hitbox of a CrawlingAbnormalTitan. */
public class CrawlingAbnormalTitanNapeEntity extends TitanHitboxEntity<CrawlingAbnormalTitanEntity> implements PureTitanHitbox {
    public CrawlingAbnormalTitanNapeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, CrawlingAbnormalTitanEntity.class, false);
    }
}
