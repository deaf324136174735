/*
 * A titan whose reach geometry is named "crawler" and which creates crawler nape and eye hitbox
 * entities in its own world.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The crawling titan. */
public class CrawlerTitanEntity extends TitanEntity {
    /** A rideable crawler can always be dismounted; nothing makes one rideable yet. */
    public boolean isRideable = false;

    public CrawlerTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    /**
     * The client draws both crawler kinds from this same geometry name.
     */
    @Override
    protected String reachGeoName() { return "crawler"; }

    @Override
    protected class_1308 createNapeHitbox() {
        return new CrawlerTitanNapeEntity(DannysAot.CRAWLER_TITAN_NAPE, this.method_37908());
    }

    @Override
    protected class_1308 createEyeHitbox() {
        return new CrawlerTitanEyeEntity(DannysAot.CRAWLER_TITAN_EYE, this.method_37908());
    }
}
