/*
 * Routes a gun hit on a nape hitbox to the titan it belongs to, telling shifter napes from
 * pure-titan napes by their concrete nape type and the parent each one reports. Shifter napes pass
 * a fixed amount to the parent's hurtFromNape, while pure-titan napes hand the parent a damage
 * call with the largest float. hitLethal and finishShifter add a full-charge path. It sets
 * BladeAttackTracker's pending nape charge fraction around the nape hurt and puts it back to 1
 * afterwards, then incapacitates a shifter still standing. Every landed hit ends in spawnBlood,
 * which sends particles and a network effect to nearby players.
 */
package daot.gun;

import daot.ArmoredTitanEntity;
import daot.ArmoredTitanNapeEntity;
import daot.AttackTitanEntity;
import daot.AttackTitanNapeEntity;
import daot.BeastTitanEntity;
import daot.BeastTitanNapeEntity;
import daot.BladeAttackTracker;
import daot.ColossalTitanEntity;
import daot.ColossalTitanNapeEntity;
import daot.ConnieFatherNapeEntity;
import daot.CrawlerTitanNapeEntity;
import daot.Decapitation;
import daot.FemaleTitanEntity;
import daot.FemaleTitanNapeEntity;
import daot.FritzTitanNapeEntity;
import daot.OgreTitanNapeEntity;
import daot.SadTitanNapeEntity;
import daot.ShifterTitan;
import daot.SmallTitan2NapeEntity;
import daot.SmallTitanNapeEntity;
import daot.TitanNapeEntity;
import daot.WarhammerTitanEntity;
import daot.WarhammerTitanNapeEntity;
import daot.YellowTitanNapeEntity;

/** Gun hits on titan napes: a shifter's nape takes fixed nape damage, a pure titan's nape kills it outright. */
public final class GunNapeDamage {

    /**
     * Amount handed to a shifter's hurtFromNape on every gun nape hit, both normal and
     * full-charge; the full-charge path changes only the pending charge fraction, not this number.
     */
    private static final float SHIFTER_NAPE_DAMAGE = 30f;
    
    /**
     * Charge fraction set only for the length of a finishing hurt call; 1 is the value put back
     * afterwards.
     */
    private static final float LETHAL_CHARGE_FRACTION = 1000f;

    /**
     * Static helpers only, so no instances.
     */
    private GunNapeDamage() {}

    //true when the entity is a nape of a shifter or of a pure titan
    public static boolean isNape(net.minecraft.class_1297 entity) {
        // A nape whose parent is null counts as no nape, since both lookups return that null.
        return shifterParent(entity) != null || pureParent(entity) != null;
    }

    /** Applies a gun hit to a nape. A shifter nape passes fixed nape damage to its titan; a pure titan's nape kills the titan. Both spray blood. Returns true when the entity was a nape. */
    public static boolean hit(net.minecraft.class_1297 nape, net.minecraft.class_1282 source) {
        // Shifters are checked first, so a nape with a shifter parent never reaches the pure-titan
        // branch.
        net.minecraft.class_1309 shifter = shifterParent(nape);
        if (shifter != null) {
            hurtShifterNape(nape, source);
            spawnBlood(nape);
            return true;
        }
        net.minecraft.class_1309 pure = pureParent(nape);
        if (pure != null) {
            // The largest float as the amount is what makes a pure-titan nape hit a kill, whatever
            // the titan's health.
            pure.method_5643(source, Float.MAX_VALUE);
            spawnBlood(nape);
            return true;
        }
        // Not a recognised nape, or its parent is gone; callers can then treat the hit as an
        // ordinary one.
        return false;
    }
    
    /** A full-charge hit: shifters (by nape or eye hitbox) are finished off, anything else is handled like a normal nape hit. Returns true when the hit landed on a nape or a shifter. */
    public static boolean hitLethal(net.minecraft.class_1297 hitbox, net.minecraft.class_1282 source) {
    	// Nape first; the eye check below only runs when no shifter nape matched.
    	net.minecraft.class_1309 shifter = shifterParent(hitbox);
    	//a shifter's eye hitbox counts as well
    	if (shifter == null && GunEyeTarget.isEye(hitbox) && Decapitation.titanOf(hitbox) instanceof ShifterTitan)
    		shifter = Decapitation.titanOf(hitbox);
    	// Non-shifter hitboxes get exactly the normal hit, so a pure nape still dies and anything
    	// else returns false.
    	if (shifter == null) return hit(hitbox, source);
    	// The result is ignored: a shifter already down still counts as a landed hit and still
    	// bleeds.
    	finishShifter(shifter, source);
    	spawnBlood(hitbox);
    	return true;
    }
    
    //hurts a shifter through its nape at a very high charge fraction; one still standing afterwards is incapacitated
    public static boolean finishShifter(net.minecraft.class_1309 shifter, net.minecraft.class_1282 source) {
    	// The pattern binding gives the ShifterTitan view needed for the incapacitation checks
    	// below.
    	if (!(shifter instanceof ShifterTitan sealed)) return false;
    	// A shifter already down, or one for which method_5679 is true for this source, is left
    	// alone and reported as not finished.
    	if (Decapitation.isDown(shifter) || shifter.method_5679(source)) return false;
    	// The finally block puts the fraction back to 1 even if the hurt call throws, so a later
    	// nape hit does not pick up the 1000 value.
    	BladeAttackTracker.setPendingNapeChargeFraction(LETHAL_CHARGE_FRACTION);
    	try { hurtShifterFromNape(shifter, source); }
    	finally { BladeAttackTracker.setPendingNapeChargeFraction(1f); }
    	// Checked after the hurt because that call may already have downed or incapacitated the
    	// titan; one that is dismounting is skipped as well.
    	if (!Decapitation.isDown(shifter) && !sealed.isIncapacitated() && !sealed.isDismounting())
    		incapacitate(shifter);
    	// Also true for a ShifterTitan outside the six types handled below, though it then took no
    	// damage and was not incapacitated.
    	return true;
    }
    
	/**
	 * Damages the titan directly by its own class, unlike hurtShifterNape, which goes through the
	 * nape's parent; a shifter of any other class falls through untouched.
	 */
	private static void hurtShifterFromNape(net.minecraft.class_1309 shifter, net.minecraft.class_1282 source) {
	    if(shifter instanceof ArmoredTitanEntity) {
	    	ArmoredTitanEntity titan = (ArmoredTitanEntity) shifter;
	    	titan.hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
	    }else if(shifter instanceof AttackTitanEntity) {
	    	((AttackTitanEntity) shifter).hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
	    }else if(shifter instanceof BeastTitanEntity) {
	    	((BeastTitanEntity) shifter).hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
	    }else if(shifter instanceof ColossalTitanEntity) {
	    	((ColossalTitanEntity) shifter).hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
	    }else if(shifter instanceof FemaleTitanEntity) {
	    	((FemaleTitanEntity) shifter).hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
	    }else if(shifter instanceof WarhammerTitanEntity) {
	    	((WarhammerTitanEntity) shifter).hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
	    }
	}

	/**
	 * Same six-way dispatch as above; any other class is not incapacitated.
	 */
	private static void incapacitate(net.minecraft.class_1309 shifter) {
	    if(shifter instanceof ArmoredTitanEntity) {
	    	((ArmoredTitanEntity) shifter).incapacitate();
	    }else if(shifter instanceof AttackTitanEntity) {
	    	((AttackTitanEntity) shifter).incapacitate();
	    }else if(shifter instanceof BeastTitanEntity) {
	    	((BeastTitanEntity) shifter).incapacitate();
	    }else if(shifter instanceof ColossalTitanEntity) {
	    	((ColossalTitanEntity) shifter).incapacitate();
	    }else if(shifter instanceof FemaleTitanEntity) {
	    	((FemaleTitanEntity) shifter).incapacitate();
	    }else if(shifter instanceof WarhammerTitanEntity) {
	    	((WarhammerTitanEntity) shifter).incapacitate();
	    }
	}
	
    /** Splashes blood on a nape without doing any damage. */
    public static void glance(net.minecraft.class_1297 nape) {
        // Non-napes get no blood, so a glance on a body hitbox shows nothing.
        if (!isNape(nape)) return;
        spawnBlood(nape);
    }

    //server-side blood particles plus a blood effect sent to every player tracking the spot
    public static void spawnBlood(net.minecraft.class_1297 nape) {
        // On the client, where the world is not class_3218, this returns without spawning
        // anything.
        if (!(nape.method_37908() instanceof net.minecraft.class_3218 level)) return;
        net.minecraft.class_2388 blood = new net.minecraft.class_2388(
                net.minecraft.class_2398.field_11217,
                net.minecraft.class_2246.field_10002.method_9564());
        // Forty particles, centred a quarter block above the nape, spread 0.4/0.5/0.4 with speed
        // 0.1.
        level.method_14199(blood,
                nape.method_23317(), nape.method_23318() + 0.25, nape.method_23321(),
                40, 0.4, 0.5, 0.4, 0.1);
        // The effect is sent at the nape's exact position with strength 1, separate from the
        // particles above.
        daot.network.EffectPayload payload = new daot.network.EffectPayload(
                "blood", nape.method_23317(), nape.method_23318(), nape.method_23321(), 1f);
        // Picks the block holding the nape; the players tracking that block are the ones who get
        // the effect.
        net.minecraft.class_2338 at = net.minecraft.class_2338.method_49637(
                nape.method_23317(), nape.method_23318(), nape.method_23321());
        for (net.minecraft.class_3222 viewer : net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, at))
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(viewer, payload);
    }

    //routes a shifter nape hit to its parent titan's hurtFromNape
    private static void hurtShifterNape(net.minecraft.class_1297 nape, net.minecraft.class_1282 source) {
        // Each branch repeats the null check, so a nape that lost its parent is silently skipped.
        if (nape instanceof ArmoredTitanNapeEntity n && n.getParentTitan() != null)       n.getParentTitan().hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
        else if (nape instanceof AttackTitanNapeEntity n && n.getParentTitan() != null)   n.getParentTitan().hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
        else if (nape instanceof BeastTitanNapeEntity n && n.getParentTitan() != null)    n.getParentTitan().hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
        else if (nape instanceof ColossalTitanNapeEntity n && n.getParentTitan() != null) n.getParentTitan().hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
        else if (nape instanceof FemaleTitanNapeEntity n && n.getParentTitan() != null)   n.getParentTitan().hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
        else if (nape instanceof WarhammerTitanNapeEntity n && n.getParentTitan() != null) n.getParentTitan().hurtFromNape(source, SHIFTER_NAPE_DAMAGE);
    }

    /**
     * Shifter parent wins over pure parent; null when the entity is neither kind of nape.
     */
    public static net.minecraft.class_1309 titanOfNape(net.minecraft.class_1297 nape) {
        net.minecraft.class_1309 shifter = shifterParent(nape);
        return shifter != null ? shifter : pureParent(nape);
    }

    private static net.minecraft.class_1309 shifterParent(net.minecraft.class_1297 nape) {
        // Each nape class has its own getParentTitan, so the types are tested one by one and the
        // first match returns even if its parent is null.
        if (nape instanceof ArmoredTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof AttackTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof BeastTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof ColossalTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof FemaleTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof WarhammerTitanNapeEntity n) return n.getParentTitan();
        return null;
    }

    /**
     * Pure-titan nape types; only reached after shifterParent has returned null.
     */
    private static net.minecraft.class_1309 pureParent(net.minecraft.class_1297 nape) {
        if (nape instanceof ConnieFatherNapeEntity n) return n.getParentTitan();
        if (nape instanceof CrawlerTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof OgreTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof SadTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof SmallTitan2NapeEntity n) return n.getParentTitan();
        if (nape instanceof SmallTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof TitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof YellowTitanNapeEntity n) return n.getParentTitan();
        if (nape instanceof FritzTitanNapeEntity n) return n.getParentTitan();
        return null;
    }
}
