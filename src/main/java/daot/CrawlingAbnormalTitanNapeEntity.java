package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The nape hitbox of a CrawlingAbnormalTitan: a crawler's nape. */
public class CrawlingAbnormalTitanNapeEntity extends CrawlerTitanNapeEntity {
    /**
     * A separate type so it registers under its own id; it adds no behaviour to the crawler nape.
     */
    public CrawlingAbnormalTitanNapeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level);
    }
}
