/*
 * A TitanEntity kind that reaches with the small_titan arm rig. When TitanEntity spawns it on the
 * server, it gets SmallTitanNapeEntity and SmallTitanEyeEntity hitboxes built from the DannysAot
 * entity types.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The small titan. */
public class SmallTitanEntity extends TitanEntity {
    public SmallTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected String reachGeoName() { return "small_titan"; }

    @Override
    protected class_1308 createNapeHitbox() {
        return new SmallTitanNapeEntity(DannysAot.SMALL_TITAN_NAPE, this.method_37908());
    }

    @Override
    protected class_1308 createEyeHitbox() {
        return new SmallTitanEyeEntity(DannysAot.SMALL_TITAN_EYE, this.method_37908());
    }
}
