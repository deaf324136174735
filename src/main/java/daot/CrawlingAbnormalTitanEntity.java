/*
 * A crawler that swaps in its own nape hitbox type.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The crawling abnormal titan. */
public class CrawlingAbnormalTitanEntity extends CrawlerTitanEntity {
    public CrawlingAbnormalTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    /**
     * Only the nape is replaced; the eye hitbox and the "crawler" reach geometry are inherited
     * from CrawlerTitanEntity.
     */
    @Override
    protected class_1308 createNapeHitbox() {
        return new CrawlingAbnormalTitanNapeEntity(DannysAot.CRAWLING_ABNORMAL_TITAN_NAPE, this.method_37908());
    }
}
