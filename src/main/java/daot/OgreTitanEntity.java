package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The ogre titan: it has no eye hitbox, so headshots land on its body. */
public class OgreTitanEntity extends TitanEntity {
    public OgreTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected String reachGeoName() { return "ogre"; }

    @Override
    protected class_1308 createNapeHitbox() {
        return new OgreTitanNapeEntity(DannysAot.OGRE_TITAN_NAPE, this.method_37908());
    }

    @Override
    protected class_1308 createEyeHitbox() {
        // Null means no eye hitbox. TitanEntity.spawnHitbox skips it, so only the nape spawns.
        return null;
    }
}
