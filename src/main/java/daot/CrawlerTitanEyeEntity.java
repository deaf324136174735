/*
 * Eye hitbox for a CrawlerTitanEntity, marked PureTitanHitbox; it passes true where the crawler
 * nape passes false.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The eye hitbox of a CrawlerTitan. */
public class CrawlerTitanEyeEntity extends TitanHitboxEntity<CrawlerTitanEntity> implements PureTitanHitbox {
    public CrawlerTitanEyeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, CrawlerTitanEntity.class, true);
    }
}
