/*
 * isEye() returns true when an entity is an instance of any of eighteen Titan eye entity classes,
 * tested as one chain of instanceof checks. A null entity fails every check and yields false.
 * Subclasses of a listed type also match. A new eye type is only recognised once its class is
 * added to this chain.
 */
package daot.gun;

import daot.ArmoredTitanEyeEntity;
import daot.AttackTitanEyeEntity;
import daot.BeastTitanEyeEntity;
import daot.ColossalTitanEyeEntity;
import daot.ConnieFatherEyeEntity;
import daot.CrawlerTitanEyeEntity;
import daot.FemaleTitanEyeEntity;
import daot.FritzTitanEyeEntity;
import daot.OgreTitanEyeEntity;
import daot.SadTitanEyeEntity;
import daot.SmallTitan2EyeEntity;
import daot.SmallTitanEyeEntity;
import daot.TitanBeardEyeEntity;
import daot.TitanDummyEyeEntity;
import daot.TitanEyeEntity;
import daot.TitanTropicalEyeEntity;
import daot.WarhammerTitanEyeEntity;
import daot.YellowTitanEyeEntity;

import net.minecraft.class_1297;

/**
 * One-stop check for "is this entity a Titan eye", so callers don't have to type-check against every eye
 * entity type themselves.
 */
public final class GunEyeTarget {
    private GunEyeTarget() {}

    public static boolean isEye(class_1297 entity) {
        // Order does not change the result, because the checks are only OR-ed together; evaluation
        // stops at the first match.
        return entity instanceof ArmoredTitanEyeEntity
            || entity instanceof AttackTitanEyeEntity
            || entity instanceof BeastTitanEyeEntity
            || entity instanceof ColossalTitanEyeEntity
            || entity instanceof ConnieFatherEyeEntity
            || entity instanceof CrawlerTitanEyeEntity
            || entity instanceof FemaleTitanEyeEntity
            || entity instanceof FritzTitanEyeEntity
            || entity instanceof OgreTitanEyeEntity
            || entity instanceof SadTitanEyeEntity
            || entity instanceof SmallTitan2EyeEntity
            || entity instanceof SmallTitanEyeEntity
            || entity instanceof TitanBeardEyeEntity
            || entity instanceof TitanDummyEyeEntity
            || entity instanceof TitanEyeEntity
            || entity instanceof TitanTropicalEyeEntity
            || entity instanceof WarhammerTitanEyeEntity
            || entity instanceof YellowTitanEyeEntity;
    }
}
