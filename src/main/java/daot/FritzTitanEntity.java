/*
 * A titan type that names its reach geometry "titanfritz" and builds its own nape and eye hitbox
 * entities in the titan's current level, linking each back to itself through attachHitbox.
 */
package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The Fritz titan, with its own nape and eye hitboxes; the base of the tropical and bearded titans. */
public class FritzTitanEntity extends TitanEntity {
    public FritzTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected String reachGeoName() { return "titanfritz"; }

    @Override
    protected FritzTitanNapeEntity createNapeHitbox() {
        return new FritzTitanNapeEntity(DannysAot.FRITZ_TITAN_NAPE, this.method_37908());
    }

    @Override
    protected FritzTitanEyeEntity createEyeHitbox() {
        return new FritzTitanEyeEntity(DannysAot.FRITZ_TITAN_EYE, this.method_37908());
    }

    @Override
    protected void attachHitbox(class_1308 hitbox) {
        // The eye is given this titan as parent directly; every other hitbox, the nape included,
        // goes through the base class attach.
        if (hitbox instanceof FritzTitanEyeEntity eye) eye.setParentTitan(this);
        else super.attachHitbox(hitbox);
    }
}
