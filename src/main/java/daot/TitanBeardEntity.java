package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The bearded titan: a Fritz titan with its own eye hitbox. */
public class TitanBeardEntity extends FritzTitanEntity {
    public TitanBeardEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    /**
     * Uses the "titan_beard" arm rig for reaching.
     */
    @Override
    protected String reachGeoName() { return "titan_beard"; }

    @Override
    protected FritzTitanEyeEntity createEyeHitbox() {
        // Covariant return: a Fritz titan takes a FritzTitanEyeEntity, which this is.
        return new TitanBeardEyeEntity(DannysAot.TITAN_BEARD_EYE, this.method_37908());
    }
}
