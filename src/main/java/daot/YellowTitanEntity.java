/*
 * A TitanEntity variant that names its reach geo yellowtitan and builds its nape and eye hitboxes
 * from its own yellow entity types in its current world.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The yellow titan. */
public class YellowTitanEntity extends TitanEntity {
    public YellowTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected String reachGeoName() { return "yellowtitan"; }

    @Override
    protected class_1308 createNapeHitbox() {
        // Each call makes a new hitbox in this titan's world, read at call time.
        return new YellowTitanNapeEntity(DannysAot.YELLOW_TITAN_NAPE, this.method_37908());
    }

    @Override
    protected class_1308 createEyeHitbox() {
        return new YellowTitanEyeEntity(DannysAot.YELLOW_TITAN_EYE, this.method_37908());
    }
}
