/*
 * A TitanEntity kind that reaches with the small_titan2 arm rig. When TitanEntity spawns it on the
 * server, it gets SmallTitan2NapeEntity and SmallTitan2EyeEntity hitboxes built from the DannysAot
 * entity types.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The second small titan. */
public class SmallTitan2Entity extends TitanEntity {
    public SmallTitan2Entity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected String reachGeoName() { return "small_titan2"; }

    @Override
    protected class_1308 createNapeHitbox() {
        return new SmallTitan2NapeEntity(DannysAot.SMALL_TITAN_2_NAPE, this.method_37908());
    }

    @Override
    protected class_1308 createEyeHitbox() {
        return new SmallTitan2EyeEntity(DannysAot.SMALL_TITAN_2_EYE, this.method_37908());
    }
}
