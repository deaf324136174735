/*
 * Runs a large hostile titan mob. On the server, each tick handles night sleeping, upkeep of its
 * nape and eye hitbox entities, targeting, move speed, a five-phase grab-and-eat sequence, and a
 * sneak countdown for self-injection riders; the client only mirrors synced flags to pick
 * animations. The client learns state through the data keys declared at the top. The server-only
 * fields eatingTarget, eatTicks and eatPhase must be reset together with their synced twins, which
 * is why the same reset block recurs. The inner goals steer by writing targetYRot, and after the
 * superclass tick the tick hands it to the shared TitanBody to turn the body.
 */
package daot;

import daot.network.ModNetworking;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11;
import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_13;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1315;
import net.minecraft.class_1330;
import net.minecraft.class_1352;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_14;
import net.minecraft.class_1408;
import net.minecraft.class_1409;
import net.minecraft.class_1588;
import net.minecraft.class_1604;
import net.minecraft.class_1657;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_3988;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8110;
import net.minecraft.class_9;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Damage is refused except from a fixed list of shifter titans, which kill it outright, and from
 * Float.MAX_VALUE hits. So its hitbox parts and the TitanBody helper carry most of its interaction
 * with the world.
 */
public class ConnieFatherEntity extends class_1588 implements GeoEntity, EyeHurtTitan, GrabbingTitan, HeavyTitan {

	// region Boilerplate

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * The keys are registered against this class in declaration order, and each one gets its
	 * default in method_5693. DATA_EAT_PHASE holds an EatPhase ordinal, and DATA_EATING_TARGET_ID
	 * uses -1 to mean no target.
	 */
	private static final class_2940<Boolean> DATA_IS_AGGRESSIVE = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13323);
	private static final class_2940<Boolean> DATA_IS_SITTING = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13323);
	private static final class_2940<Boolean> DATA_IS_EATING = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13323);
	private static final class_2940<Integer> DATA_EAT_TICK = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> DATA_EAT_PHASE = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13327);
	private static final class_2940<Boolean> DATA_IS_EYE_HURT = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13323);
	private static final class_2940<Boolean> DATA_IS_DEAD = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13323);
	private static final class_2940<Integer> DATA_EATING_TARGET_ID = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13327);
	private static final class_2940<Boolean> DATA_DISMOUNT_ALLOWED = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13323);
	private static final class_2940<Boolean> DATA_IS_COMMANDED_STOP = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13323);
	/**
	 * Holds the packed flags from body.flags(), written once per server tick; clients pass it to
	 * body.follow so gait state matches the server.
	 */
	private static final class_2940<Integer> DATA_BODY = class_2945.method_12791(ConnieFatherEntity.class, class_2943.field_13327);

	/**
	 * Looped clips repeat while selected; SWOOP_ANIM uses thenPlay, so it runs once and holds on
	 * its final pose until the controller switches clips.
	 */
	private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
	private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
	private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");
	private static final RawAnimation SWOOP_ANIM = RawAnimation.begin().thenPlay("swoop");
	private static final RawAnimation HOLD_ANIM = RawAnimation.begin().thenLoop("hold");
	private static final RawAnimation EAT_ANIM = RawAnimation.begin().thenLoop("eat");
	private static final RawAnimation HOLD_THEN_EAT_ANIM = RawAnimation.begin().thenPlay("hold").thenLoop("eat");
	private static final RawAnimation EYEHURT_ANIM = RawAnimation.begin().thenLoop("eyehurt");
	private static final RawAnimation NIGHT_SLEEP_ANIM = RawAnimation.begin().thenLoop("sleep");

	private static final double WANDER_SPEED = 0.08;
	private static final double CHASE_SPEED = 0.18;
	/**
	 * Config speeds are divided by 1.5 on each call, so a configured 0.12 gives 0.08; config
	 * changes take effect at the next per-tick speed update.
	 */
	private static double getWanderSpeed() { return daot.ModConfig.get().smallTitanWanderSpeed / 1.5; }
	private static double getChaseSpeed() { return daot.ModConfig.get().smallTitanChaseSpeed / 1.5; }
	/**
	 * Set to 2 - scale in both method_5943 and method_5749, so a scale of 0.9 gives 1.1 and 1.1
	 * gives 0.9. It multiplies every speed and also the walk and run playback rates.
	 */
	private double speedMultiplier = 1.0;
	/**
	 * Half-width, in animation seconds, of the window around each footfall keyframe in which a
	 * stomp counts as landed.
	 */
	private static final double STOMP_THRESHOLD = 0.15;
	/**
	 * Phase from the previous tick; a stomp fires only when the phase enters a keyframe window,
	 * not on every tick spent inside it.
	 */
	private double lastAnimationTime = 0.0;
	// Yaw the AI goals steer toward; the body turns toward it each tick.
	private static final float MAX_TURN_SPEED = 8.0f;
	private float targetYRot;
	/**
	 * Shared gait and turning helper. It is ticked on the server, its flags are synced through
	 * DATA_BODY, and clients replay them.
	 */
	private final TitanBody body = new TitanBody();
	@Override
	public TitanBody titanBody() { return this.body; }

	// endregion Boilerplate

	// region Eating state

	private int eatTicks = 0;
	/**
	 * Server-side reference only; clients see the victim through DATA_EATING_TARGET_ID. Every
	 * reset path clears both.
	 */
	private class_1309 eatingTarget = null;
	private boolean grabPhaseComplete = false;
	public class_1309 getEatingTarget() { return this.eatingTarget; }

	/**
	 * The declaration order is part of the sync format, because setSyncedEatPhase sends ordinal()
	 * and the animation controller compares against ordinals. Reordering the constants would
	 * change what clients play.
	 */
	private enum EatPhase { SWOOP, PULL_TO_HOLD, HOLD, PULL_TO_EAT, EAT }
	private EatPhase eatPhase = EatPhase.SWOOP;
	/**
	 * Used as the length of both the HOLD phase and the EAT phase, so each lasts 60 counted ticks.
	 */
	private static final int HOLD_DURATION = 60;
	private static final int SWOOP_DURATION = 15;
	private static final double GRAB_SPEED = 1.0;
	/**
	 * Distance in blocks at which a pulled victim is snapped to its goal. PULL_TIMEOUT forces the
	 * snap after 40 ticks even if the victim never got that close.
	 */
	private static final double GRAB_SNAP_THRESHOLD = 0.5;
	private static final int PULL_TIMEOUT = 40;
	/**
	 * Armed to GRAB_ATTEMPT_COOLDOWN by performEat and counted down once per server tick; the
	 * stale grab-tag cleanup only runs while it is at 0.
	 */
	private int grabAttemptCooldown = 0;
	private static final int GRAB_ATTEMPT_COOLDOWN = 100;

	// Track last played animation to detect changes
	private RawAnimation lastPlayedAnim = null;

	// endregion Eating state

	// region Eye hurt state

	private int eyeHurtTicks = 0;
	/**
	 * Counts down once per server tick while DATA_IS_EYE_HURT is set; the flag clears on the tick
	 * after it reaches 0.
	 */
	private static final int EYE_HURT_DURATION = 100; // 5 seconds
	private int eyeStunCooldown = 0;
	/**
	 * Longer than EYE_HURT_DURATION, so after a 100-tick stun ends, another 100 ticks pass before
	 * triggerEyeHurt accepts a new hit.
	 */
	private static final int EYE_STUN_COOLDOWN = 200; // 10 seconds between hits

	// endregion Eye hurt state

	// region Hitbox parts

	private ConnieFatherNapeEntity napeEntity = null;
	private ConnieFatherEyeEntity eyeEntity = null;
	public ConnieFatherNapeEntity getNapeEntity() { return this.napeEntity; }
	public ConnieFatherEyeEntity getEyeEntity() { return this.eyeEntity; }
	/**
	 * Gap between hitbox respawn checks; after parts are recreated, the check is skipped for 100
	 * ticks.
	 */
	private int hitboxRespawnCooldown = 0;

	// endregion Hitbox parts

	// region Self injection state

	private final Set<UUID> selfInjectionPassengers = new HashSet<>();
	/**
	 * Per-rider count of consecutive sneaking ticks; reaching SNEAK_DEATH_TICKS ends the ride and
	 * kills the rider.
	 */
	private final Map<UUID, Integer> sneakDeathTimers = new HashMap<>();
	private static final int SNEAK_DEATH_TICKS = 60; // 3 seconds of sneaking to commit suicide
	/**
	 * World tick of each rider's last blocked dismount. Within SNEAK_GRACE_TICKS of that tick the
	 * rider counts as sneaking, so the countdown keeps going across the tick where the dismount
	 * was swallowed.
	 */
	private final Map<UUID, Long> lastBlockedDismountTick = new HashMap<>();
	private static final int SNEAK_GRACE_TICKS = 5;
	private boolean pendingEjectEatingVictims = false;

	// endregion Self injection state

	// region Night sleep state

	private int nightSleepStart;
	private int nightSleepEnd;
	private boolean isNightSleeping = false;

	/**
	 * The start is 13000 plus a random offset bounded by 2001, and the end is 22000 plus one
	 * bounded by 1001. So the start never reaches the end, and each titan sleeps over a slightly
	 * different window.
	 */
	private void randomizeNightSleepTimes() {
		nightSleepStart = 13000 + this.field_5974.method_43048(2001);
		nightSleepEnd = 22000 + this.field_5974.method_43048(1001);
	}

	/**
	 * Server-side only; clients choose the sleep clip from method_5987 instead.
	 */
	public boolean isNightSleeping() { return isNightSleeping; }

	// endregion Night sleep state

	// region Constructor & Pathfinding

	public ConnieFatherEntity(class_1299<? extends class_1588> entityType, class_1937 level) {
		super(entityType, level);
		// targetYRot starts at the spawn yaw, so the first body turn does not swing toward 0.
		this.targetYRot = this.method_36454();
		// Gives each new titan its own sleep window; method_5749 overwrites it when saved values
		// exist.
		randomizeNightSleepTimes();
	}

	@Override
	protected class_1408 method_5965(class_1937 level) {
		// Builds a fresh node evaluator each time with method_15(true). It also caps the
		// visited-node budget at 200, however large the requested value is, which bounds the cost
		// of pathing for this big mob.
		return new class_1409(this, level) {
			@Override
			protected class_13 method_6336(int maxVisitedNodes) {
				this.field_6678 = new class_14();
				this.field_6678.method_15(true);
				return new class_13(this.field_6678, Math.min(maxVisitedNodes, 200));
			}
		};
	}

	// endregion Constructor & Pathfinding

	// region Entity lifecycle

	public static class_5132.class_5133 createAttributes() {
		// The 60.0 on field_23717 is the base radius FindTargetGoal reads when searching.
		// field_47760 is the scale attribute that method_5943 randomizes and method_5749 reads
		// back.
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, 40.0)
				.method_26868(class_5134.field_23719, WANDER_SPEED)
				.method_26868(class_5134.field_23721, 6.0)
				.method_26868(class_5134.field_23718, 1.0)
				.method_26868(class_5134.field_23717, 60.0)
				.method_26868(class_5134.field_47761, 1.0)
				.method_26868(class_5134.field_47760, 1.0);
	}

	/**
	 * Checks run cheapest-first: the loaded-titan cap for the current player count, then the
	 * breach rule for this column, then a 12% roll (values of 0.12 or more reject). Only then does
	 * it claim the shared spawn tick, so a failed roll never uses that claim.
	 */
	public static boolean checkConnieFatherSpawnRules(class_1299<ConnieFatherEntity> entityType, class_5425 level, class_3730 spawnType, class_2338 pos, class_5819 random) {
		int playerCount = level.method_8410().method_18456().size();
		int maxTitans = TitanEntity.getEffectiveMaxTitans(playerCount);
		if (TitanEntity.getLoadedTitanCount() >= maxTitans) return false;

		if (!BreachManager.isNaturalSpawnAllowed(entityType, level, pos.method_10263(), pos.method_10260())) return false;
		if (random.method_43057() >= 0.12f) return false;
		return TitanEntity.tryClaimSpawnTick(level);
	}

	@Override
	public boolean method_5979(class_1936 level, class_3730 spawnType) {
		return true;
	}

	@Override
	public class_1315 method_5943(class_5425 level, class_1266 difficulty, class_3730 spawnType, @Nullable class_1315 spawnData) {
		// Applies the same loaded-titan cap as the spawn rules. This path also runs for spawns
		// that never went through checkConnieFatherSpawnRules.
		if (!method_37908().method_8608()) {
			int capPlayerCount = (this.method_37908() instanceof class_3218 sl) ? sl.method_18456().size() : 1;
			int capMaxTitans = TitanEntity.getEffectiveMaxTitans(capPlayerCount);
			// The four exempt spawn types bypass the cap; any other over-cap spawn is discarded at
			// once and skips hitbox creation and the super call.
			if (TitanEntity.getLoadedTitanCount() >= capMaxTitans && spawnType != class_3730.field_16465 && spawnType != class_3730.field_16462 && spawnType != class_3730.field_16468 && spawnType != class_3730.field_16467) {
				this.method_31472();
				return spawnData;
			}
		}

		if (!method_37908().method_8608()) {
			// The nape and eye are separate entities linked back through setParentTitan;
			// method_5650 discards them with this titan, and the tick recreates them if they
			// vanish.
			ConnieFatherNapeEntity nape = new ConnieFatherNapeEntity(DannysAot.CONNIE_FATHER_NAPE, method_37908());
			nape.setParentTitan(this);
			nape.method_5814(this.method_23317(), this.method_23318(), this.method_23321());
			method_37908().method_8649(nape);
			this.napeEntity = nape;

			ConnieFatherEyeEntity eye = new ConnieFatherEyeEntity(DannysAot.CONNIE_FATHER_EYE, method_37908());
			eye.setParentTitan(this);
			eye.method_5814(this.method_23317(), this.method_23318(), this.method_23321());
			method_37908().method_8649(eye);
			this.eyeEntity = eye;

			// Per-titan size variance of 0.9–1.1; move speed is tied inversely to scale.
			double scale = 0.9 + this.field_5974.method_43058() * 0.2;
			this.method_5996(class_5134.field_47760).method_6192(scale);
			// smaller = faster: inverse of scale about 1.0
			this.speedMultiplier = 2.0 - scale;
			// The base speed is set right away so the first ticks use the scaled value. For
			// example, a scale of 1.1 gives a multiplier of 0.9 and a wander speed of 0.08 × 0.9 =
			// 0.072.
			this.method_5996(class_5134.field_23719).method_6192(getWanderSpeed() * this.speedMultiplier);
		}

		this.method_5971();
		return super.method_5943(level, difficulty, spawnType, spawnData);
	}

	// region NBT persistence

	@Override
	public void method_5652(class_2487 tag) {
		// Only the sleep window and sleeping flag are saved; scale persists through the attribute
		// itself, and speedMultiplier is derived from it again on load.
		super.method_5652(tag);
		tag.method_10569("NightSleepStart", nightSleepStart);
		tag.method_10569("NightSleepEnd", nightSleepEnd);
		tag.method_10556("IsNightSleeping", isNightSleeping);
	}

	@Override
	public void method_5749(class_2487 tag) {
		super.method_5749(tag);
		// inverse of scale about 1.0 (matches finalizeSpawn), derived from the
		// loaded scale attribute instead of being saved separately.
		double scale = this.method_45325(class_5134.field_47760);
		this.speedMultiplier = 2.0 - scale;
		// When the keys are missing, the window randomized in the constructor is kept.
		if (tag.method_10545("NightSleepStart")) nightSleepStart = tag.method_10550("NightSleepStart");
		if (tag.method_10545("NightSleepEnd")) nightSleepEnd = tag.method_10550("NightSleepEnd");
		this.isNightSleeping = tag.method_10577("IsNightSleeping");
	}

	// endregion NBT persistence

	@Override
	public boolean method_5974(double distanceToClosestPlayer) {
		// Returns false for every distance, whatever the nearest player's distance is.
		return false;
	}

	@Override
	public void method_5650(class_1297.class_5529 reason) {
		// Each part is discarded only if it is set and not already removed; this runs before super
		// so the parts go in the same step as their parent.
		if (this.napeEntity != null && !this.napeEntity.method_31481()) this.napeEntity.method_31472();
		if (this.eyeEntity != null && !this.eyeEntity.method_31481()) this.eyeEntity.method_31472();
		super.method_5650(reason);
	}

	// endregion Entity lifecycle

	// region Damage & death

	@Override
	public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
		return false;
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// Only the entity returned by method_5529 is checked, so damage from one of the listed
		// titans counts however it was delivered.
		class_1297 attacker = source.method_5529();

		if (attacker instanceof AttackTitanEntity ||
		    attacker instanceof ArmoredTitanEntity ||
		    attacker instanceof ColossalTitanEntity ||
		    attacker instanceof FemaleTitanEntity ||
		    attacker instanceof BeastTitanEntity ||
		    attacker instanceof daot.WarhammerTitanEntity ||
		    attacker instanceof daot.OgreTitanEntity) {
			// A corpse ignores further titan hits, so the death handler cannot run twice.
			if (this.isDead()) return false;
			// Float.MAX_VALUE hits from these attackers are refused outright instead of running
			// the instant-kill path.
			if (amount == Float.MAX_VALUE) return false;
			// Health is zeroed and the death handler is called directly; returning false means no
			// hurt reaction from the normal damage path.
			method_6033(0.0f);
			this.method_6078(source);
			return false;
		}

		// Float.MAX_VALUE is the only amount from a non-titan source that reaches super. Anything
		// smaller falls through to return false and deals no damage.
		if (amount == Float.MAX_VALUE) {
			// Blocks the victim it is eating from killing it with a Float.MAX_VALUE hit.
			if (this.isEating() && source.method_5529() == this.eatingTarget) return false;
			return super.method_5643(source, amount);
		}

		return false;
	}

	@Override
	public void method_6078(class_1282 damageSource) {
		// Eat state is cleared before passengers are handled, so the tick cannot re-seat the
		// victim afterwards.
		if (!method_37908().method_8608()) {
			this.setDead(true);

			// Kept in a local because eatingTarget is cleared before the victim is dismounted a
			// few lines below.
			class_1309 eatingTargetRef = this.eatingTarget;
			if (eatingTargetRef != null) eatingTargetRef.method_5738("dannys-aot:being_grabbed");
			this.setEating(false);
			this.setEatingTargetId(-1);
			this.setEyeHurt(false);
			this.grabPhaseComplete = false;
			this.eatPhase = EatPhase.SWOOP;
			this.setSyncedEatPhase(EatPhase.SWOOP);
			this.eatingTarget = null;

			// Self-injection riders die with the titan. They are dismounted first, then killed
			// through method_5768, and the death is logged by player name.
			for (class_1297 passenger : this.method_5685()) {
				if (passenger instanceof class_3222 serverPlayer && isSelfInjectionPassenger(passenger)) {
					serverPlayer.method_5648(false);
					serverPlayer.method_5848();
					serverPlayer.method_5768();
					daot.DannysAot.LOGGER.info("Player {} died with their pure titan", serverPlayer.method_5477().getString());
				}
			}

			// After the riders are handled, the victim and any remaining passengers are
			// dismounted.
			if (eatingTargetRef != null) eatingTargetRef.method_5848();
			for (class_1297 passenger : this.method_5685()) passenger.method_5848();
		}
		super.method_6078(damageSource);
	}

	@Override
	public void triggerEyeHurt() {
		// Ignored on clients, on corpses, while already stunned, and during the 200-tick cooldown.
		if (method_37908().method_8608()) return;
		if (this.isDead()) return;
		if (this.isEyeHurt()) return;
		if (this.eyeStunCooldown > 0) return;

		this.setEyeHurt(true);
		this.eyeHurtTicks = EYE_HURT_DURATION;
		this.eyeStunCooldown = EYE_STUN_COOLDOWN;

		// Any grab in progress is dropped. The victim loses its grab tag, the eat state resets to
		// SWOOP, the attack target clears, and the victim and all passengers are dismounted.
		class_1309 eatingTargetRef = this.eatingTarget;
		if (eatingTargetRef != null) eatingTargetRef.method_5738("dannys-aot:being_grabbed");
		this.method_5980(null);
		this.setEating(false);
		this.setEatingTargetId(-1);
		this.grabPhaseComplete = false;
		this.eatPhase = EatPhase.SWOOP;
		this.setSyncedEatPhase(EatPhase.SWOOP);
		this.eatingTarget = null;
		if (eatingTargetRef != null) eatingTargetRef.method_5848();
		for (class_1297 passenger : this.method_5685()) passenger.method_5848();
	}

	// endregion Damage & death

	// region SynchedEntityData

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		// These defaults match the idle values every reset path writes back: false, 0, and -1 for
		// the eating target id.
		super.method_5693(builder);
		builder.method_56912(DATA_IS_AGGRESSIVE, false);
		builder.method_56912(DATA_IS_SITTING, false);
		builder.method_56912(DATA_IS_EATING, false);
		builder.method_56912(DATA_EAT_TICK, 0);
		builder.method_56912(DATA_EAT_PHASE, 0);
		builder.method_56912(DATA_IS_EYE_HURT, false);
		builder.method_56912(DATA_IS_DEAD, false);
		builder.method_56912(DATA_EATING_TARGET_ID, -1);
		builder.method_56912(DATA_DISMOUNT_ALLOWED, false);
		builder.method_56912(DATA_IS_COMMANDED_STOP, false);
		builder.method_56912(DATA_BODY, 0);
	}

	/**
	 * Backed by a synced key; the tick recomputes it every server tick, so values set elsewhere
	 * last at most one tick.
	 */
	public boolean method_6510() { return this.field_6011.method_12789(DATA_IS_AGGRESSIVE); }
	public void method_19540(boolean aggressive) { this.field_6011.method_12778(DATA_IS_AGGRESSIVE, aggressive); }

	public boolean isSitting() { return this.field_6011.method_12789(DATA_IS_SITTING); }
	public void setSitting(boolean sitting) { this.field_6011.method_12778(DATA_IS_SITTING, sitting); }

	@Override
	public boolean isEating() { return this.field_6011.method_12789(DATA_IS_EATING); }
	public void setEating(boolean eating) { this.field_6011.method_12778(DATA_IS_EATING, eating); }

	public int getEatTick() { return this.field_6011.method_12789(DATA_EAT_TICK); }
	public void setEatTick(int tick) { this.field_6011.method_12778(DATA_EAT_TICK, tick); }

	public int getSyncedEatPhase() { return this.field_6011.method_12789(DATA_EAT_PHASE); }
	/**
	 * Only the ordinal goes over the network; clients compare getSyncedEatPhase against EatPhase
	 * ordinals.
	 */
	public void setSyncedEatPhase(EatPhase phase) { this.field_6011.method_12778(DATA_EAT_PHASE, phase.ordinal()); }

	@Override
	public boolean isEyeHurt() { return this.field_6011.method_12789(DATA_IS_EYE_HURT); }
	public void setEyeHurt(boolean eyeHurt) { this.field_6011.method_12778(DATA_IS_EYE_HURT, eyeHurt); }

	public boolean isDead() { return this.field_6011.method_12789(DATA_IS_DEAD); }
	public void setDead(boolean dead) { this.field_6011.method_12778(DATA_IS_DEAD, dead); }

	@Override
	public int getEatingTargetId() { return this.field_6011.method_12789(DATA_EATING_TARGET_ID); }
	public void setEatingTargetId(int id) { this.field_6011.method_12778(DATA_EATING_TARGET_ID, id); }
	public boolean isCommandedStop() { return this.field_6011.method_12789(DATA_IS_COMMANDED_STOP); }

	@Override
	public void cancelEating() {
		if (this.isEating()) {
			if (this.eatingTarget != null) {
				this.eatingTarget.method_5738("dannys-aot:being_grabbed");
				// Dismount is allowed only around the method_5848 call, so anything that reads
				// isDismountAllowed during that call sees true; it is false again straight after.
				this.setDismountAllowed(true);
				this.eatingTarget.method_5848();
				this.setDismountAllowed(false);
			}
			this.setEatingTargetId(-1);
			this.eatTicks = 0;
			this.setEatTick(0);
			this.eatingTarget = null;
			this.grabPhaseComplete = false;
			this.eatPhase = EatPhase.SWOOP;
			this.setSyncedEatPhase(EatPhase.SWOOP);
			this.setEating(false);
		}
	}

	/**
	 * Membership lasts until removeSelfInjectionPassenger or method_5793 clears it. The sneak
	 * timer uses it, so do method_5865 and the death handler.
	 */
	public void addSelfInjectionPassenger(class_1297 passenger) { selfInjectionPassengers.add(passenger.method_5667()); }
	public boolean isSelfInjectionPassenger(class_1297 passenger) { return selfInjectionPassengers.contains(passenger.method_5667()); }
	public void removeSelfInjectionPassenger(class_1297 passenger) {
		selfInjectionPassengers.remove(passenger.method_5667());
		sneakDeathTimers.remove(passenger.method_5667());
	}
	/**
	 * Stores the current world tick; the tick treats this rider as sneaking for SNEAK_GRACE_TICKS
	 * after it.
	 */
	public void notifyDismountBlocked(class_1297 passenger) { lastBlockedDismountTick.put(passenger.method_5667(), this.method_37908().method_8510()); }
	public boolean isDismountAllowed() { return this.field_6011.method_12789(DATA_DISMOUNT_ALLOWED); }
	public void setDismountAllowed(boolean allowed) { this.field_6011.method_12778(DATA_DISMOUNT_ALLOWED, allowed); }

	// endregion SynchedEntityData

	// region Goals & AI registration

	@Override
	protected void method_5959() {
		// Chase, sit and wander each claim the same single control flag, so only one of them runs
		// at a time, chosen by priority number (lower wins).
		this.field_6201.method_6277(1, new ConnieFatherChaseGoal(this));
		this.field_6201.method_6277(2, new ConnieFatherSitGoal(this));
		this.field_6201.method_6277(3, new ConnieFatherWanderGoal(this));
		this.field_6201.method_6277(4, new TitanLookAtPlayerGoal(this, 40.0));
		this.field_6201.method_6277(5, new class_1376(this));
		// Slot 1 uses the library goal built around this mob; slot 2 is the custom search, which
		// targets players, villagers and pillagers.
		this.field_6185.method_6277(1, new class_1399(this));
		this.field_6185.method_6277(2, new ConnieFatherFindTargetGoal(this));
	}

	/** Founders are never targeted. */
	@Override
	public void method_5980(class_1309 target) {
		// Every target assignment, including those made by goals and trackers, goes through this
		// filter, so a founder can never be stored as the target.
		super.method_5980(ModNetworking.isFounder(target) ? null : target);
	}

	// endregion Goals & AI registration

	// region Tick logic

	@Override
	public void method_5773() {
		if (method_37908().method_8608()) {
			body.follow(this.field_6011.method_12789(DATA_BODY)); // client-defensive: server drives the body
		}

		// Everything below is server-side AI and movement.
		if (!method_37908().method_8608()) {
		// Re-adds itself every server tick; TitanEntity's loaded-titan count, which the spawn cap
		// reads, is built from this collection.
		TitanEntity.LOADED.add(this);
		// Time of day is world time modulo 24000. For example, 40000 becomes 16000, which is
		// inside a window of 13500 to 22400.
		long timeOfDay = this.method_37908().method_8532() % 24000L;
		// Titans with an owner from VillagerTransformTracker never sleep. Unowned ones are forced
		// into method_5977(true) and lose their target each tick of the window.
		if (VillagerTransformTracker.getOwnerName(this) == null && timeOfDay >= nightSleepStart && timeOfDay <= nightSleepEnd) {
			if (!isNightSleeping) isNightSleeping = true;
			this.method_5977(true);
			this.method_5980(null);
		} else if (isNightSleeping || this.method_5987()) {
			if (!TitanTossManager.isRagdolled(this.method_5628())) {
				isNightSleeping = false;
				this.method_5977(false);
				randomizeNightSleepTimes();
			}
		}

		// Parts are checked only after 20 ticks of age and while alive. Once both are present,
		// this branch does nothing until one is removed.
		if (this.field_6012 > 20 && !isDead()) {
			if (hitboxRespawnCooldown > 0) {
				hitboxRespawnCooldown--;
			} else if (napeEntity == null || napeEntity.method_31481() || eyeEntity == null || eyeEntity.method_31481()) {
				if (napeEntity == null || napeEntity.method_31481()) {
					ConnieFatherNapeEntity nape = new ConnieFatherNapeEntity(DannysAot.CONNIE_FATHER_NAPE, method_37908());
					nape.setParentTitan(this);
					nape.method_5814(method_23317(), method_23318(), method_23321());
					method_37908().method_8649(nape);
					napeEntity = nape;
				}
				if (eyeEntity == null || eyeEntity.method_31481()) {
					ConnieFatherEyeEntity eye = new ConnieFatherEyeEntity(DannysAot.CONNIE_FATHER_EYE, method_37908());
					eye.setParentTitan(this);
					eye.method_5814(method_23317(), method_23318(), method_23321());
					method_37908().method_8649(eye);
					eyeEntity = eye;
				}
				hitboxRespawnCooldown = 100;
			}
		}

			// A successful contact hit sets a 40-tick cooldown; the area scan runs only when that
			// has run out.
			if (this.contactDamageCooldown > 0) {
				this.contactDamageCooldown--;
			} else {
				tickContactDamage();
			}

			if (this.pendingEjectEatingVictims) {
				this.pendingEjectEatingVictims = false;
				List<class_1297> toEject = new java.util.ArrayList<>();
				for (class_1297 passenger : this.method_5685()) {
					if (!isSelfInjectionPassenger(passenger)) toEject.add(passenger);
				}
				for (class_1297 passenger : toEject) {
					passenger.method_5848();
					if (this.method_5626(passenger)) {
						class_243 ejectPos = this.method_19538().method_1031(0, 1.0, 0);
						passenger.method_5814(ejectPos.field_1352, ejectPos.field_1351, ejectPos.field_1350);
						passenger.method_18375();
					}
					if (this.method_5626(passenger)) {
						class_243 awayPos = this.method_19538().method_1031(5.0, 2.0, 5.0);
						passenger.method_5859(awayPos.field_1352, awayPos.field_1351, awayPos.field_1350);
						passenger.method_5848();
					}
				}
			}

			// Dead living passengers are unseated. If one of them was the victim, eat state is
			// reset here so the phases below do not act on a corpse.
			for (class_1297 passenger : this.method_5685()) {
				if (passenger instanceof class_1309 living && living.method_29504()) {
					living.method_5648(false);
					living.method_5848();
					if (living == this.eatingTarget) {
						this.setEating(false);
						this.setEatingTargetId(-1);
						this.eatTicks = 0;
						this.setEatTick(0);
						this.grabPhaseComplete = false;
						this.eatPhase = EatPhase.SWOOP;
						this.setSyncedEatPhase(EatPhase.SWOOP);
						this.eatingTarget = null;
					}
				}
			}

			// World tick, used to measure how recently a dismount was blocked for each
			// self-injection rider.
			long currentTick = this.method_37908().method_8510();
			for (class_1297 passenger : this.method_5685()) {
				if (passenger instanceof class_3222 serverPlayer && isSelfInjectionPassenger(passenger)) {
					UUID playerUUID = serverPlayer.method_5667();
					Long lastBlockedTick = lastBlockedDismountTick.get(playerUUID);
					// Counts as sneaking if the rider is sneaking now or had a dismount blocked
					// within the last 5 ticks.
					boolean isSneaking = serverPlayer.method_5715() || (lastBlockedTick != null && (currentTick - lastBlockedTick) <= SNEAK_GRACE_TICKS);
					if (isSneaking) {
						// Counts consecutive ticks; for example, after 30 ticks the countdown
						// shows (60 - 30) / 20 = 1.5 seconds.
						int sneakTicks = sneakDeathTimers.getOrDefault(playerUUID, 0) + 1;
						sneakDeathTimers.put(playerUUID, sneakTicks);
						float remainingSeconds = (SNEAK_DEATH_TICKS - sneakTicks) / 20.0f;
						if (sneakTicks >= SNEAK_DEATH_TICKS) {
							serverPlayer.method_5648(false);
							sneakDeathTimers.remove(playerUUID);
							lastBlockedDismountTick.remove(playerUUID);
							serverPlayer.method_5848();
							// The rider is unseated before damage is applied. The
							// dannys-aot:become_titan damage type is looked up in the world's
							// registry each time it triggers.
							class_5321<class_8110> becomeTitanKey = class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("dannys-aot", "become_titan"));
							class_6880<class_8110> becomeTitanHolder = method_37908().method_30349().method_46762(class_7924.field_42534).method_46747(becomeTitanKey);
							class_1282 becomeTitanDamage = new class_1282(becomeTitanHolder);
							// Riders for which method_7337 holds are killed with method_5768
							// instead of receiving the Float.MAX_VALUE damage.
							if (serverPlayer.method_7337()) {
								serverPlayer.method_5768();
							} else {
								serverPlayer.method_5643(becomeTitanDamage, Float.MAX_VALUE);
							}
						} else {
							String countdown = String.format("%.1f", remainingSeconds);
							serverPlayer.method_7353(class_2561.method_43470("Accept your fate? (" + countdown + ")"), true);
						}
					} else if (sneakDeathTimers.containsKey(playerUUID)) {
						sneakDeathTimers.remove(playerUUID);
						lastBlockedDismountTick.remove(playerUUID);
						serverPlayer.method_7353(class_2561.method_43473(), true);
					}
				}
			}

			// A dead target is cleared here, so the goals and speed table below only see living
			// targets.
			class_1309 currentTarget = this.method_5968();
			boolean hasTarget = currentTarget != null && currentTarget.method_5805();

			if (!hasTarget && currentTarget != null) {
				this.method_5980(null);
			}

			// This is the baseline for the tick; regrouping, and below an owner's active target,
			// force it true afterwards.
			this.method_19540(hasTarget);

			if (VillagerTransformTracker.isRegrouping(this)) {
				this.method_19540(true);
			}

			// body.tick receives hasTarget before the owner override below, so an owner-driven
			// attack does not affect what the body sees this tick.
			String ownerName = VillagerTransformTracker.getOwnerName(this);

			// Update client-visible body state for the gait animations
			this.body.tick(this, hasTarget, this.isEating(), this.isEyeHurt(), ownerName != null);
			this.field_6011.method_12778(DATA_BODY, this.body.flags());

			// An owner's active target keeps the titan aggressive even without its own target,
			// unless it is commanded to stop.
			if (ownerName != null && VillagerTransformTracker.hasActiveTarget(ownerName) && !this.isCommandedStop()) {
				this.method_19540(true);
			}

			// While stunned, dust-like particles rise from the eye part every tick; when the
			// counter is spent, the flag clears on the next tick.
			if (this.isEyeHurt()) {
				if (this.eyeHurtTicks > 0) {
					this.eyeHurtTicks--;
					if (this.eyeEntity != null) {
						double vx = (this.field_5974.method_43058() - 0.5) * 0.15;
						double vy = 0.3;
						double vz = (this.field_5974.method_43058() - 0.5) * 0.15;
						((class_3218) this.method_37908()).method_14199(class_2398.field_46911, this.eyeEntity.method_23317(), this.eyeEntity.method_23318(), this.eyeEntity.method_23321(), 0, vx, vy, vz, 0.05);
						((class_3218) this.method_37908()).method_14199(class_2398.field_11203, this.eyeEntity.method_23317(), this.eyeEntity.method_23318(), this.eyeEntity.method_23321(), 0, vx, vy, vz, 0.05);
					}
				} else {
					this.setEyeHurt(false);
				}
			}

			// Stopped if it carries the dannysaot_commanded_stop tag or StrwsRestraintTracker
			// reports it fully restrained. The synced key is written only on change, to avoid
			// needless updates.
			boolean stopped = this.method_5752().contains("dannysaot_commanded_stop") || StrwsRestraintTracker.isFullyRestrained(this.method_5667());
			if (this.field_6011.method_12789(DATA_IS_COMMANDED_STOP) != stopped) {
				this.field_6011.method_12778(DATA_IS_COMMANDED_STOP, stopped);
			}

			// The first matching case wins. For example, with a chase config of 0.27, a chase
			// speed of 0.18 and a multiplier of 0.95, a blood moon gives 0.18 × 2 × 0.95 = 0.342.
			double targetSpeed;
			if (this.isSitting() || this.isEating() || this.isEyeHurt() || this.isDead() || this.isCommandedStop()) {
				targetSpeed = 0.0;
			} else if (daot.BloodmoonState.isActive()) {
				targetSpeed = getChaseSpeed() * 2.0 * this.speedMultiplier;
			} else if (VillagerTransformTracker.isRegrouping(this)) {
				targetSpeed = getChaseSpeed() * this.speedMultiplier;
			} else if (ownerName != null && VillagerTransformTracker.hasActiveTarget(ownerName)) {
				targetSpeed = getChaseSpeed() * 2.0 * this.speedMultiplier;
			} else if (hasTarget) {
				targetSpeed = getChaseSpeed() * this.speedMultiplier;
			} else {
				targetSpeed = getWanderSpeed() * this.speedMultiplier;
			}
			// Rewritten every server tick, so the value set in method_5943 only matters until the
			// first tick.
			this.method_5996(class_5134.field_23719).method_6192(targetSpeed);

			// Commanded stops and regroups drop any target, so the chase goal's start and continue
			// checks fail.
			if (this.isCommandedStop() || VillagerTransformTracker.isRegrouping(this)) {
				if (this.method_5968() != null) {
					this.method_5980(null);
				}
			}

			// Regrouping moves the titan by setting its velocity directly rather than through
			// navigation.
			if (VillagerTransformTracker.isRegrouping(this)) {
				VillagerTransformTracker.RegroupTarget regTarget = VillagerTransformTracker.getRegroupTarget(this);
				if (regTarget != null) {
					double dx = regTarget.x() - this.method_23317();
					double dz = regTarget.z() - this.method_23321();
					double distSqr = dx * dx + dz * dz;
					// Arrival is within 2 blocks horizontally (squared distance under 4). The
					// titan then adds the stop tag, keeps only vertical velocity, and snaps every
					// yaw field to the recorded facing so the render does not swing.
					if (distSqr < 4.0) {
						VillagerTransformTracker.clearRegroup(this);
						this.method_5780("dannysaot_commanded_stop");
						this.method_18800(0, this.method_18798().method_10214(), 0);
						// arrive facing the recorded yaw, snap render too
						float facingYaw = regTarget.facingYaw();
						this.targetYRot = facingYaw;
						this.method_36456(facingYaw);
						this.field_6283 = facingYaw;
						this.field_6241 = facingYaw;
						this.field_5982 = facingYaw;
					} else {
						double dist = Math.sqrt(distSqr);
						// atan2 gives the angle from +X; subtracting 90 turns it into yaw. For
						// example, dx = 0 and dz = 1 gives 90 - 90 = 0.
						float desiredYaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
						this.targetYRot = desiredYaw;
						this.method_18800((dx / dist) * getChaseSpeed() * this.speedMultiplier, this.method_18798().method_10214(), (dz / dist) * getChaseSpeed() * this.speedMultiplier);
					}
				}
			}

			// The owner's target is resolved by UUID each tick and replaces the titan's own target
			// while it is alive and is not this titan.
			if (ownerName != null && VillagerTransformTracker.hasActiveTarget(ownerName) && !this.isCommandedStop() && !VillagerTransformTracker.isRegrouping(this)) {
				VillagerTransformTracker.ActiveTarget activeTarget = VillagerTransformTracker.getActiveTarget(ownerName);
				class_1297 targetEntity = ((class_3218) this.method_37908()).method_14190(activeTarget.targetUUID());
				if (targetEntity instanceof class_1309 living && living.method_5805() && living != this) {
					this.method_5980(living);
				}
			}

			// Both cooldowns count down only on server ticks that reach this line.
			if (eyeStunCooldown > 0) eyeStunCooldown--;
			if (grabAttemptCooldown > 0) grabAttemptCooldown--;

			if (body.canReach() && !isNightSleeping && !isEating() && !isSitting() && !isEyeHurt() && !this.isDead() && grabAttemptCooldown <= 0) {
				class_1309 target = this.method_5968();
				// A target that TitanReach does not consider pluckable is treated as already
				// mounted, and its grab tag is left alone.
				boolean alreadyMounted = target != null && !daot.TitanReach.pluckable(target);

				// Clear a stale grab tag from a free, unmounted target; the grab
				// itself goes through daot.TitanReach in the block below.
				if (target != null && target.method_5805() && !this.method_5626(target) && !alreadyMounted && target.method_5752().contains("dannys-aot:being_grabbed") && target.method_5854() == null) {
					target.method_5738("dannys-aot:being_grabbed");
				}
			}

			{
				// TitanReach.tick is called every tick, even when grabbing is not allowed. Its
				// reach argument is 4.0 against a rider of a dismounting shifter and 2.0
				// otherwise; a true return starts eating at the mouth.
				class_1309 reachTarget = this.method_5968();
				boolean canGrab = !isEating() && !isEyeHurt() && !isDead()
					&& reachTarget != null && reachTarget.method_5805()
					&& !this.method_5626(reachTarget) && daot.TitanReach.pluckable(reachTarget);
				if (daot.TitanReach.tick(this, "conniefather", reachTarget, canGrab,
						reachTarget != null && isTargetInEjectMode(reachTarget) ? 4.0 : 2.0, 30, 18, 3)) {
					// beginEatAtMouth ignores a null victim and does nothing if eating has already
					// started.
					beginEatAtMouth(daot.TitanReach.eatTarget(this, reachTarget));
				}
			}

			if (this.isEating()) {
				// Check 1: Target got into a vehicle
				if (this.eatingTarget != null) {
					// A victim that is now riding anything other than this titan is released, and
					// eat state resets without dismounting it.
					class_1297 targetVehicle = this.eatingTarget.method_5854();
					if (targetVehicle != null && targetVehicle != this) {
						this.eatingTarget.method_5738("dannys-aot:being_grabbed");
						this.setEating(false);
						this.setEatingTargetId(-1);
						this.eatTicks = 0;
						this.setEatTick(0);
						this.grabPhaseComplete = false;
						this.eatPhase = EatPhase.SWOOP;
						this.setSyncedEatPhase(EatPhase.SWOOP);
						this.eatingTarget = null;
					}
				}

				// Check 2: Target became immune
				if (this.eatingTarget != null && daot.TitanGrabImmunity.isImmune(this.eatingTarget)) {
					// An immune victim is released and dismounted, and the target clears so the
					// grab is not retried at once.
					class_1309 target = this.eatingTarget;
					target.method_5738("dannys-aot:being_grabbed");

					this.setEating(false);
					this.setEatingTargetId(-1);
					this.eatTicks = 0;
					this.setEatTick(0);
					this.grabPhaseComplete = false;
					this.eatPhase = EatPhase.SWOOP;
					this.setSyncedEatPhase(EatPhase.SWOOP);
					this.eatingTarget = null;
					target.method_5848();
					this.method_5980(null);
				}

				// Check 3: Target died or was removed
				if (this.eatingTarget != null && (this.eatingTarget.method_29504() || this.eatingTarget.method_31481())) {
					class_1309 target = this.eatingTarget;
					if (!method_37908().method_8608()) {
						target.method_5738("dannys-aot:being_grabbed");
						TitanPowerHelper.handleEatingCompletion(this, target, (class_3218)this.method_37908());
						if (this.method_29504()) return;
					}

					this.setEating(false);
					this.setEatingTargetId(-1);
					this.eatTicks = 0;
					this.setEatTick(0);
					this.grabPhaseComplete = false;
					this.eatPhase = EatPhase.SWOOP;
					this.setSyncedEatPhase(EatPhase.SWOOP);
					this.eatingTarget = null;
					target.method_5848();
				} else if (this.eatPhase == EatPhase.SWOOP) {
					this.eatTicks++;
					this.setEatTick(this.eatTicks);

					if (this.eatTicks >= SWOOP_DURATION) {
						this.eatPhase = EatPhase.PULL_TO_HOLD;
						this.setSyncedEatPhase(EatPhase.PULL_TO_HOLD);
						this.eatTicks = 0;
						this.setEatTick(0);
					}
				} else if (this.eatPhase == EatPhase.PULL_TO_HOLD) {
					this.eatTicks++;
					this.setEatTick(this.eatTicks);

					if (this.eatingTarget != null && this.eatingTarget.method_5805()) {
						// The hold point is 1.5 below the top of the titan's height and 1 block
						// forward along its yaw; for yaw 0 that is an offset of (0, -cos 0) = (0,
						// -1) in X and Z.
						class_243 headPos = this.method_19538().method_1031(0, this.method_17682() - 1.5, 0);
						float yawRad = (float) Math.toRadians(this.method_36454());
						double offsetX = Math.sin(yawRad) * 1.0;
						double offsetZ = -Math.cos(yawRad) * 1.0;
						class_243 holdPos = headPos.method_1031(offsetX, 0, offsetZ);

						class_243 currentPos = this.eatingTarget.method_19538();
						class_243 toTarget = holdPos.method_1020(currentPos);
						double distance = toTarget.method_1033();

						// The victim is snapped to the hold point when within 0.5 blocks or after
						// 40 ticks, whichever comes first, so a blocked victim cannot stall the
						// grab.
						if (distance < GRAB_SNAP_THRESHOLD || this.eatTicks >= PULL_TIMEOUT) {
							this.eatingTarget.method_18799(class_243.field_1353);
							this.eatingTarget.method_5859(holdPos.field_1352, holdPos.field_1351, holdPos.field_1350);
							this.grabPhaseComplete = true;
							this.eatPhase = EatPhase.HOLD;
							this.setSyncedEatPhase(EatPhase.HOLD);
							this.eatTicks = 0;
							this.setEatTick(0);
						} else {
							// Pull speed scales with distance and is clamped. At 10 blocks it is
							// 1.0 per tick; at 2 blocks it is max(0.3, 0.4) = 0.4; at 0.8 blocks
							// it is raised to 0.3, and it never exceeds the remaining distance.
							double speedMult = Math.min(1.0, distance / 5.0);
							double adjustedSpeed = GRAB_SPEED * Math.max(0.3, speedMult);
							class_243 direction = toTarget.method_1029();
							class_243 velocity = direction.method_1021(Math.min(adjustedSpeed, distance));
							this.eatingTarget.method_18799(velocity);
							this.eatingTarget.field_6037 = true;
						}
					}
				} else if (this.eatPhase == EatPhase.HOLD) {
					// While commanded to stop, the counter freezes but the victim stays pinned
					// each tick, so HOLD lasts 60 counted ticks, not wall-clock ticks.
					if (!this.isCommandedStop()) { this.eatTicks++; this.setEatTick(this.eatTicks); }

					if (this.eatingTarget != null && this.eatingTarget.method_5805()) {
						class_243 headPos = this.method_19538().method_1031(0, this.method_17682() - 1.5, 0);
						float yawRad = (float) Math.toRadians(this.method_36454());
						double offsetX = Math.sin(yawRad) * 1.0;
						double offsetZ = -Math.cos(yawRad) * 1.0;
						class_243 holdPos = headPos.method_1031(offsetX, 0, offsetZ);

						this.eatingTarget.method_18799(class_243.field_1353);
						this.eatingTarget.method_5859(holdPos.field_1352, holdPos.field_1351, holdPos.field_1350);
					}

					if (!this.isCommandedStop() && this.eatTicks >= HOLD_DURATION) {
						this.eatPhase = EatPhase.PULL_TO_EAT;
						this.setSyncedEatPhase(EatPhase.PULL_TO_EAT);
						this.eatTicks = 0;
						this.setEatTick(0);
					}
				} else if (this.eatPhase == EatPhase.PULL_TO_EAT) {
					this.eatTicks++;
					this.setEatTick(this.eatTicks);

					if (this.eatingTarget != null && this.eatingTarget.method_5805()) {
						// The goal is the passenger attachment point from method_52538, so the
						// victim arrives where it will sit once mounted.
						class_243 eatPos = this.method_52538(this.eatingTarget);

						class_243 currentPos = this.eatingTarget.method_19538();
						class_243 toTarget = eatPos.method_1020(currentPos);
						double distance = toTarget.method_1033();

						if (distance < GRAB_SNAP_THRESHOLD || this.eatTicks >= PULL_TIMEOUT) {
							this.eatingTarget.method_18799(class_243.field_1353);
							this.eatingTarget.method_5859(eatPos.field_1352, eatPos.field_1351, eatPos.field_1350);
							// Mounting happens only after the snap, so a victim is never seated
							// from far away.
							this.eatingTarget.method_5873(this, true);
							this.eatPhase = EatPhase.EAT;
							this.setSyncedEatPhase(EatPhase.EAT);
							this.eatTicks = 0;
							this.setEatTick(0);
						} else {
							double speedMult = Math.min(1.0, distance / 5.0);
							double adjustedSpeed = GRAB_SPEED * Math.max(0.3, speedMult);
							class_243 direction = toTarget.method_1029();
							class_243 velocity = direction.method_1021(Math.min(adjustedSpeed, distance));
							this.eatingTarget.method_18799(velocity);
							this.eatingTarget.field_6037 = true;
						}
					}
				} else if (this.eatPhase == EatPhase.EAT) {
					// Re-seats the victim each tick if it has been knocked off while still alive.
					if (this.eatingTarget != null && this.eatingTarget.method_5805() && !this.eatingTarget.method_5765()) {
						this.eatingTarget.method_5873(this, true);
					}

					if (!this.isCommandedStop()) {
						this.eatTicks++;
						this.setEatTick(this.eatTicks);

						// After 60 counted ticks the meal completes. Completion runs first, and
						// the tick exits if it killed this titan; otherwise the victim is
						// released.
						if (this.eatTicks >= HOLD_DURATION) {
							if (this.eatingTarget != null && !method_37908().method_8608()) {
								class_1309 targetRef = this.eatingTarget;
								TitanPowerHelper.handleEatingCompletion(this, targetRef, (class_3218)this.method_37908());
								if (this.method_29504()) return;
							}

							if (this.eatingTarget != null) this.eatingTarget.method_5738("dannys-aot:being_grabbed");

							// Dismount is allowed only while the non-self-injection passengers are
							// ejected 2 blocks ahead of the yaw, 1 block up, with a small forward
							// and upward push.
							this.setDismountAllowed(true);
							this.setEating(false);

							List<class_1297> toEject = new java.util.ArrayList<>();
							for (class_1297 passenger : this.method_5685()) {
								if (!isSelfInjectionPassenger(passenger)) toEject.add(passenger);
							}

							for (class_1297 passenger : toEject) {
								float yaw = this.method_36454();
								double yawRad = Math.toRadians(yaw);
								double ejectX = this.method_23317() - Math.sin(yawRad) * 2.0;
								double ejectZ = this.method_23321() + Math.cos(yawRad) * 2.0;
								double ejectY = this.method_23318() + 1.0;
								passenger.method_5848();
								passenger.method_5859(ejectX, ejectY, ejectZ);
								passenger.method_18800(-Math.sin(yawRad) * 0.5, 0.2, Math.cos(yawRad) * 0.5);
								if (passenger instanceof class_1309 living) living.field_6037 = true;
							}

							this.setDismountAllowed(false);
							this.setEatingTargetId(-1);
							this.eatTicks = 0;
							this.setEatTick(0);
							this.grabPhaseComplete = false;
							this.eatPhase = EatPhase.SWOOP;
							this.setSyncedEatPhase(EatPhase.SWOOP);
							this.eatingTarget = null;
							this.method_5980(null);
						} else if (this.eatTicks % 10 == 0 && this.eatingTarget != null && this.eatingTarget.method_5805()) {
							float damage = (float) daot.ModConfig.get().pureTitanEatingDamage;
							if (daot.DannysAot.isUnfairPureTitans(this.method_37908())) damage *= 2.0f;
							if (damage > 0) {
								// Zeroed before each hit so every 10-tick bite lands; the damage
								// type is picked at random from three dannys-aot types, with this
								// titan as the source.
								this.eatingTarget.field_6008 = 0;
								String[] titanEatDamageTypes = {"titan_devour", "titan_food", "titan_torn"};
								String chosenType = titanEatDamageTypes[this.field_5974.method_43048(titanEatDamageTypes.length)];
								class_5321<class_8110> eatDamageKey = class_5321.method_29179(
									class_7924.field_42534,
									class_2960.method_60655("dannys-aot", chosenType)
								);
								class_6880<class_8110> eatDamageHolder = method_37908()
									.method_30349().method_46762(class_7924.field_42534).method_46747(eatDamageKey);
								class_1282 titanEatDamage = new class_1282(eatDamageHolder, this);
								this.eatingTarget.method_5643(titanEatDamage, damage);
							}
						}
					}
				}
			} else {
				// When eating was switched off elsewhere and eatTicks is non-zero, leftover state
				// is cleared here. For example, triggerEyeHurt clears the flag but not the
				// counter.
				if (this.eatTicks != 0) {
					if (this.eatingTarget != null) this.eatingTarget.method_5738("dannys-aot:being_grabbed");
					this.eatTicks = 0;
					this.setEatTick(0);
					this.grabPhaseComplete = false;
					this.eatPhase = EatPhase.SWOOP;
					this.setSyncedEatPhase(EatPhase.SWOOP);
					this.setEatingTargetId(-1);
					this.eatingTarget = null;
				}
			}
		} // end server-side

		// Footsteps run only while alive, standing and not eating, and only when horizontal and
		// vertical velocity squared exceed 0.001.
		if (!method_37908().method_8608() && this.method_5805() && !this.isSitting() && !this.isEating()) {
			// Footstep effects synced to the walk cycle
			String stompOwner = VillagerTransformTracker.getOwnerName(this);
			boolean hasOwnerTarget = stompOwner != null && VillagerTransformTracker.hasActiveTarget(stompOwner) && !this.isCommandedStop();
			// Playback rate is 1.0 when calm, 1.5 when aggressive, and 2.0 or 3.0 while chasing an
			// owner's target.
			double animSpeed = hasOwnerTarget ? (this.method_6510() ? 3.0 : 2.0) : (this.method_6510() ? 1.5 : 1.0);
			double secondsPerCycle = 2.0 / animSpeed;
			double ticksPerCycle = secondsPerCycle * 20.0;
			// Phase within a 2-second cycle, ranging 0 to 2. For example, at rate 1.5 a cycle is
			// 26.67 ticks, and age 10 gives (10 / 20) × 1.5 = 0.75.
			double currentAnimTime = (this.field_6012 % ticksPerCycle) / 20.0 * animSpeed;
			boolean isActuallyMoving = this.method_18798().method_37268() > 0.001;

			// Edge-triggered: a stomp fires only on the tick the phase enters a keyframe window.
			if (isActuallyMoving && isAtStompKeyframe(currentAnimTime) && !isAtStompKeyframe(lastAnimationTime)) {
				triggerFootstepEffects();
			}

			lastAnimationTime = currentAnimTime;
		}

		super.method_5773();

		// While commanded to stop, the yaw fields are pinned to field_5982 after the superclass
		// tick, so neither movement nor goals can turn it.
		if (!method_37908().method_8608() && this.isCommandedStop()) {
			this.method_36456(this.field_5982);
			this.field_6283 = this.field_5982;
			this.field_6241 = this.field_5982;
		} else if (!method_37908().method_8608() && !this.isEating()) {
			// Turn the body toward the steered yaw through the shared TitanBody.
			this.method_36456(this.body.turn(this, this.field_5982, this.body.heading(this, this.targetYRot)));
			// The body yaw is set to the new yaw so render and logic agree. Eating skips turning
			// entirely, keeping the victim lined up with the mouth.
			this.field_6283 = this.method_36454();
		}

		// The head eases toward the body at the rate from method_5986, which is 0 when the body
		// cannot look.
		if (!method_37908().method_8608() && !this.isCommandedStop()) {
			// Ease the head yaw toward the body yaw.
			this.field_6241 = class_3532.method_20306(
					this.field_6241, this.field_6283, this.method_5986());
		}
	}

	@Override
	protected class_1330 method_5963() {
		// Body rotation is handed to TitanBodyRotationControl instead of the default control.
		return new TitanBodyRotationControl(this);
	}

	/** No head turning while the body can't look or after death. */
	@Override
	public int method_5986() {
		// Also checks for a null body because this can be called during superclass construction,
		// before body is assigned.
		if (this.body != null && (!this.body.canLook() || this.method_29504())) return 0;
		return 60;
	}

	@Override
	public int method_20240() {
		// Returns a fixed 8 for every state.
		return 8;
	}

	// endregion Tick logic

	// region Footstep effects

	private boolean isAtStompKeyframe(double animTime) {
		// The left foot lands at phase 0.5 and the right at 1.5, each with a window of ±0.15.
		double leftFootTime = 0.5;
		double rightFootTime = 1.5;
		return Math.abs(animTime - leftFootTime) < STOMP_THRESHOLD || Math.abs(animTime - rightFootTime) < STOMP_THRESHOLD;
	}

	private void triggerFootstepEffects() {
		if (method_37908().method_8608()) return;

		// Recomputes the phase to decide which foot landed; phase within 0.15 of 0.5 means the
		// left foot, otherwise the right.
		double animSpeed = method_6510() ? 1.5 : 1.0;
		double secondsPerCycle = 2.0 / animSpeed;
		double ticksPerCycle = secondsPerCycle * 20.0;
		double currentAnimTime = (this.field_6012 % ticksPerCycle) / 20.0 * animSpeed;
		boolean isLeftFoot = Math.abs(currentAnimTime - 0.5) < STOMP_THRESHOLD;
		double footOffset = isLeftFoot ? -0.5 : 0.5;

		float yaw = this.method_36454();
		double yawRad = Math.toRadians(yaw);
		// The foot is offset half a block sideways along (cos yaw, sin yaw), which is
		// perpendicular to the forward direction.
		double footX = this.method_23317() + footOffset * Math.cos(yawRad);
		double footZ = this.method_23321() + footOffset * Math.sin(yawRad);

		float baseVolume = 0.5f;
		// Pitch is randomized between 1.0 and 1.4, plus 0.2 while chasing an owner's target;
		// volume stays at 0.5.
		float basePitch = 1.0f + this.field_5974.method_43057() * 0.4f;

		String pitchOwner = VillagerTransformTracker.getOwnerName(this);
		if (pitchOwner != null && VillagerTransformTracker.hasActiveTarget(pitchOwner) && !this.isCommandedStop()) {
			basePitch += 0.2f;
		}

		this.method_37908().method_43128(null, footX, this.method_23318(), footZ,
			ModSounds.TITAN_STOMP, class_3419.field_15251,
			baseVolume, basePitch);

		// Ten block-particle puffs of the ground block are spawned just under the foot, but only
		// if that block is not air.
		class_2338 groundPos = class_2338.method_49637(footX, this.method_23318() - 0.1, footZ);
		class_2680 groundState = this.method_37908().method_8320(groundPos);
		if (!groundState.method_26215()) {
			for (int i = 0; i < 10; i++) {
				double offsetX = (this.field_5974.method_43058() - 0.5) * 1.0;
				double offsetZ = (this.field_5974.method_43058() - 0.5) * 1.0;
				((class_3218) this.method_37908()).method_14199(
					new class_2388(class_2398.field_11217, groundState),
					footX + offsetX,
					this.method_23318() + 0.1,
					footZ + offsetZ,
					1, 0, 0.2, 0, 0.1
				);
			}
		}
	}

	// endregion Footstep effects

	// region Eat helpers

	private boolean isTargetInEjectMode(class_1297 target) {
		// True only when the target rides one of four shifter types that is currently dismounting;
		// the caller then widens TitanReach's reach from 2.0 to 4.0.
		class_1297 vehicle = target.method_5854();
		if (vehicle instanceof AttackTitanEntity attackTitan && attackTitan.isDismounting()) return true;
		if (vehicle instanceof ArmoredTitanEntity armoredTitan && armoredTitan.isDismounting()) return true;
		if (vehicle instanceof ColossalTitanEntity colossalTitan && colossalTitan.isDismounting()) return true;
		if (vehicle instanceof FemaleTitanEntity femaleTitan && femaleTitan.isDismounting()) return true;
		return false;
	}

	@Override
	public void beginEatAtMouth(class_1309 target) {
		// Starts directly in EAT and mounts the victim at once, skipping the swoop and both pulls.
		// The grab tag is removed and re-added so the victim carries exactly one.
		if (target == null || this.isEating()) return;
		target.method_5738("dannys-aot:being_grabbed");
		target.method_5780("dannys-aot:being_grabbed");
		this.setEating(true);
		this.eatTicks = 0;
		this.setEatTick(0);
		this.eatingTarget = target;
		this.setEatingTargetId(target.method_5628());
		this.grabPhaseComplete = true;
		this.eatPhase = EatPhase.EAT;
		this.setSyncedEatPhase(EatPhase.EAT);
		target.method_5873(this, true);
	}

	/** Start the swoop-grab eat sequence, pulling the target off its vehicle where allowed. */
	public void performEat(class_1309 target) {
		// Guards run before any state changes: already eating, commanded to stop, shifter titans,
		// immune targets and current passengers are all rejected.
		if (this.isEating() || target == null) return;
		if (this.isCommandedStop()) return;
		if (VillagerTransformTracker.isShifterTitan(target)) return;
		if (daot.TitanGrabImmunity.isImmune(target)) return;

		if (this.method_5626(target)) return;

		class_1297 existingVehicle = target.method_5854();
		// Riders of other eating titans are never stolen; riders of the four shifter types can
		// only be taken while that shifter is dismounting.
		if (existingVehicle instanceof SmallTitanEntity
				|| existingVehicle instanceof SmallTitan2Entity
				|| existingVehicle instanceof FritzTitanEntity
				|| existingVehicle instanceof TitanEntity
				|| existingVehicle instanceof ConnieFatherEntity) return;
		if (existingVehicle instanceof AttackTitanEntity attackTitan && !attackTitan.isDismounting()) return;
		if (existingVehicle instanceof ArmoredTitanEntity armoredTitan && !armoredTitan.isDismounting()) return;
		if (existingVehicle instanceof ColossalTitanEntity colossalTitan && !colossalTitan.isDismounting()) return;
		if (existingVehicle instanceof FemaleTitanEntity femaleTitan && !femaleTitan.isDismounting()) return;

		target.method_5738("dannys-aot:being_grabbed");
		target.method_5780("dannys-aot:being_grabbed");
		// The 100-tick cooldown starts as soon as the grab is accepted, whether or not it
		// finishes.
		this.grabAttemptCooldown = GRAB_ATTEMPT_COOLDOWN;

		this.setEating(true);
		this.eatTicks = 0;
		this.setEatTick(0);
		this.eatingTarget = target;
		this.setEatingTargetId(target.method_5628());
		this.grabPhaseComplete = false;
		this.eatPhase = EatPhase.SWOOP;
		this.setSyncedEatPhase(EatPhase.SWOOP);

		// Pull the target off its current vehicle
		if (existingVehicle instanceof AttackTitanEntity attackTitan) {
			// Each shifter's dismount permission is opened only around the method_5848 call; other
			// vehicles are left without any permission toggle.
			attackTitan.setDismountAllowed(true);
			target.method_5848();
			attackTitan.setDismountAllowed(false);
		} else if (existingVehicle instanceof ArmoredTitanEntity armoredTitan) {
			armoredTitan.setDismountAllowed(true);
			target.method_5848();
			armoredTitan.setDismountAllowed(false);
		} else if (existingVehicle instanceof ColossalTitanEntity colossalTitan) {
			colossalTitan.setDismountAllowed(true);
			target.method_5848();
			colossalTitan.setDismountAllowed(false);
		} else if (existingVehicle instanceof FemaleTitanEntity femaleTitan) {
			femaleTitan.setDismountAllowed(true);
			target.method_5848();
			femaleTitan.setDismountAllowed(false);
		} else if (existingVehicle != null) {
			target.method_5848();
		}
	}

	@Override
	public class_243 method_52538(class_1297 passenger) {
		// The seat is half a block forward of body yaw and 1.3 below the top of the titan's
		// height; at body yaw 0 the offset is (0, h - 1.3, 0.5).
		float yawRad = (float) Math.toRadians(this.field_6283);
		double forwardX = -Math.sin(yawRad) * 0.5;
		double forwardZ = Math.cos(yawRad) * 0.5;
		return this.method_19538().method_1031(forwardX, this.method_17682() - 1.3, forwardZ);
	}

	@Override
	public void method_5865(class_1297 passenger, class_1297.class_4738 moveFunc) {
		// After super positions the rider, self-injection players get method_5648(true) on each
		// update unless dead; other players for which method_5767 holds get method_5648(false).
		super.method_5865(passenger, moveFunc);
		if (!method_37908().method_8608() && passenger instanceof class_1657 player) {
			if (isSelfInjectionPassenger(player)) {
				if (!player.method_29504()) player.method_5648(true);
			} else if (player.method_5767()) {
				player.method_5648(false);
			}
		}
	}

	@Override
	protected void method_5793(class_1297 passenger) {
		// Any leaving passenger loses self-injection membership, and player passengers get
		// method_5648(false) whatever their role.
		super.method_5793(passenger);
		if (!method_37908().method_8608()) {
			selfInjectionPassengers.remove(passenger.method_5667());
			if (passenger instanceof class_1657 player) player.method_5648(false);
		}
	}

	// endregion Eat helpers

	// region Animation controller

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The branches are checked in priority order with a 5-tick default blend: corpse, sleep,
		// stunned flailing, stunned, eating, sitting, body down, then run, walk or idle.
		controllers.add(new AnimationController<>(this, "controller", 5, state -> {
			// A corpse freezes on the idle pose at speed 0.
			if (this.isDead()) {
				state.getController().setAnimation(IDLE_ANIM);
				state.getController().setAnimationSpeed(0.0);
				return PlayState.CONTINUE;
			}

			// The sleep clip needs method_5987, no vehicle and method_24828 all at once.
			if (this.method_5987() && this.method_5854() == null && this.method_24828()) {
				state.getController().setAnimation(NIGHT_SLEEP_ANIM);
				return PlayState.CONTINUE;
			}

			// A stunned titan that is flailing and moving shows a gait. Above 0.020 smoothed
			// squared speed (about 0.14 blocks per tick) it runs, otherwise it walks.
			if (this.isEyeHurt() && body.isFlailing() && measuredSpeedSqr() > 0.001) {
				state.getController().setAnimation(measuredSpeedSqr() > 0.020 ? RUN_ANIM : WALK_ANIM);
				return PlayState.CONTINUE;
			}

			if (this.isEyeHurt()) {
				state.getController().setAnimation(EYEHURT_ANIM);
				return PlayState.CONTINUE;
			}

			// SWOOP plays the swoop clip, both pull-to-hold and hold play the hold loop, and both
			// pull-to-eat and eat play the eat loop. Playback freezes while commanded to stop.
			if (this.isEating()) {
				int phase = this.getSyncedEatPhase();
				RawAnimation targetAnim;
				int transition;
				if (phase == EatPhase.SWOOP.ordinal()) {
					targetAnim = SWOOP_ANIM;
					transition = 5;
				} else if (phase == EatPhase.PULL_TO_HOLD.ordinal() || phase == EatPhase.HOLD.ordinal()) {
					targetAnim = HOLD_ANIM;
					transition = 8;
				} else {
					targetAnim = EAT_ANIM;
					transition = 8;
				}
				// Setting the transition length only when the clip changes keeps each phase change
				// blending once instead of on every frame.
				if (targetAnim != lastPlayedAnim) {
					state.getController().transitionLength(transition);
					lastPlayedAnim = targetAnim;
				}
				state.getController().setAnimation(targetAnim);
				state.getController().setAnimationSpeed(this.isCommandedStop() ? 0.0 : 1.0);
				return PlayState.CONTINUE;
			}

			if (this.isSitting()) {
				state.getController().setAnimation(IDLE_ANIM);
				return PlayState.CONTINUE;
			}

			if (this.body.isDown()) {
				// body down: slowed idle
				state.getController().setAnimation(IDLE_ANIM);
				state.getController().setAnimationSpeed(0.4);
				return PlayState.CONTINUE;
			}

			// The threshold scales with the multiplier squared, so a multiplier of 1.1 needs a
			// smoothed value above 0.00121 before it counts as moving.
			boolean actuallyMoving = measuredSpeedSqr() > (0.001 * this.speedMultiplier * this.speedMultiplier);
			if (this.method_6510() && actuallyMoving) {
				String animOwner = VillagerTransformTracker.getOwnerName(this);
				boolean pursuing = animOwner != null && VillagerTransformTracker.hasActiveTarget(animOwner) && !this.isCommandedStop();
				// Run rate is the multiplier times body.cadence(), doubled while chasing an
				// owner's target.
				state.getController().setAnimationSpeed((pursuing ? 2.0 : 1.0) * this.speedMultiplier * this.body.cadence());
				state.getController().setAnimation(RUN_ANIM);
				return PlayState.CONTINUE;
			} else if (actuallyMoving || this.body.isTurningOnSpot()) {
				// turning on the spot has no travel speed but still plays the walk gait
				state.getController().setAnimation(WALK_ANIM);
				state.getController().setAnimationSpeed(this.speedMultiplier);
				return PlayState.CONTINUE;
			} else {
				state.getController().setAnimation(IDLE_ANIM);
				return PlayState.CONTINUE;
			}
		}));
	}

	// Horizontal speed per tick, exponentially smoothed once per tick.
	private double animSpeedSqr = 0.0;
	private int animSpeedTick = -1;
	/**
	 * Updated at most once per tick, keyed on tick age, because the controller may call it several
	 * times per frame.
	 */
	private double measuredSpeedSqr() {
		if (this.field_6012 != animSpeedTick) {
			animSpeedTick = this.field_6012;
			double dx = this.method_23317() - this.field_6038;
			double dz = this.method_23321() - this.field_5989;
			// A moving average with weight 0.3 on the newest sample. A steady 0.1 blocks per tick
			// converges to 0.01, and one stopped tick drops it to 0.007.
			animSpeedSqr = animSpeedSqr * 0.7 + (dx * dx + dz * dz) * 0.3;
		}
		return animSpeedSqr;
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

	// endregion Animation controller

	// region Inner AI Goals

	static class ConnieFatherChaseGoal extends class_1352 {
		/**
		 * Chases by writing targetYRot through body.steer instead of handing movement to
		 * navigation; navigation only supplies path nodes to look ahead along.
		 */
		private final ConnieFatherEntity titan;
		private int repathTimer = 0;
		private class_11 path = null;

		public ConnieFatherChaseGoal(ConnieFatherEntity titan) {
			this.titan = titan;
			this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
		}

		/**
		 * The start and continue checks test the same conditions; a commanded stop, a regroup or
		 * the eating flag ends the chase at once.
		 */
		@Override
		public boolean method_6264() {
			class_1309 target = this.titan.method_5968();
			return target != null && target.method_5805() && !this.titan.isSitting() && !this.titan.isEating() && !this.titan.isEyeHurt() && !this.titan.isDead() && !this.titan.isCommandedStop() && !VillagerTransformTracker.isRegrouping(this.titan);
		}

		@Override
		public boolean method_6266() {
			class_1309 target = this.titan.method_5968();
			return target != null && target.method_5805() && !this.titan.isSitting() && !this.titan.isEating() && !this.titan.isEyeHurt() && !this.titan.isDead() && !this.titan.isCommandedStop() && !VillagerTransformTracker.isRegrouping(this.titan);
		}

		@Override
		public void method_6269() {
			this.repathTimer = 0;
			this.path = null;
		}

		@Override
		public void method_6270() {
			this.path = null;
		}

		@Override
		public void method_6268() {
			class_1309 target = this.titan.method_5968();
			if (target == null || !target.method_5805()) return;

			// Repaths every 10 ticks when TitanDifficulty predicts, toward its aimed block, and
			// every 30 ticks otherwise, straight to the target.
			if (--this.repathTimer <= 0) {
				boolean predicts = TitanDifficulty.get().predicts;
				this.repathTimer = predicts ? 10 : 30;
				this.path = predicts
					? this.titan.method_5942().method_6348(TitanDifficulty.aimBlock(this.titan, target), 0)
					: this.titan.method_5942().method_6349(target, 0);
			}

			class_243 aim = TitanDifficulty.aim(this.titan, target);
			double moveX = aim.field_1352;
			double moveZ = aim.field_1350;

			if (this.path != null && !this.path.method_46()) {
				double width = this.titan.method_17681();
				// Nodes closer than the larger of width and 1.5 blocks are skipped; a width of 2
				// gives a skip radius of 2 (squared 4.0).
				double advanceDistSqr = Math.max(width * width, 1.5 * 1.5);
				while (!this.path.method_46()) {
					class_9 node = this.path.method_29301();
					double nodeDx = node.field_40 + 0.5 - this.titan.method_23317();
					double nodeDz = node.field_38 + 0.5 - this.titan.method_23321();
					if ((nodeDx * nodeDx + nodeDz * nodeDz) < advanceDistSqr) this.path.method_44();
					else break;
				}
				if (!this.path.method_46()) {
					int currentIdx = this.path.method_39();
					// Aims 3 nodes past the current one, clamped to the last node, to smooth turns
					// for a wide body.
					int lookaheadIdx = Math.min(currentIdx + 3, this.path.method_38() - 1);
					class_9 aheadNode = this.path.method_40(lookaheadIdx);
					moveX = aheadNode.field_40 + 0.5;
					moveZ = aheadNode.field_38 + 0.5;
				}
			}

			// Steer toward the path lookahead, passing straight-line distance to the target.
			double goalDx = target.method_23317() - this.titan.method_23317();
			double goalDz = target.method_23321() - this.titan.method_23321();
			// If the path is empty or finished, steering falls back to TitanDifficulty.aim. The
			// straight-line distance to the target is passed alongside the lookahead point.
			this.titan.targetYRot = this.titan.body.steer(this.titan, this.titan.targetYRot, moveX, moveZ,
					Math.sqrt(goalDx * goalDx + goalDz * goalDz),
					this.titan.method_45325(class_5134.field_23719), true);
		}

		@Override
		public boolean method_38846() { return true; }
	}

	/**
	 * Walks toward a random point by steering as the chase goal does, giving up after
	 * MAX_WANDER_TICKS, after getting stuck, or on arrival within 2 blocks.
	 */
	static class ConnieFatherWanderGoal extends class_1352 {
		private final ConnieFatherEntity titan;
		private class_243 wanderTarget = null;
		private int wanderCooldown = 0;
		private static final double WANDER_RANGE = 20.0;
		private static final int MIN_WANDER_COOLDOWN = 40;
		private static final int MAX_WANDER_COOLDOWN = 120;
		private static final double ARRIVAL_THRESHOLD = 2.0;
		private int wanderTicks = 0;
		private static final int MAX_WANDER_TICKS = 100;
		private class_243 lastPosition = null;
		private int stuckTicks = 0;
		private static final int STUCK_THRESHOLD = 30;
		private class_11 path = null;

		public ConnieFatherWanderGoal(ConnieFatherEntity titan) {
			this.titan = titan;
			this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
		}

		@Override
		public boolean method_6264() {
			// The cooldown only counts down on start checks that pass the state guards, so it does
			// not run while the titan is busy.
			if (this.titan.method_5968() != null || this.titan.isSitting() || this.titan.isEating() || this.titan.isEyeHurt() || this.titan.isDead() || this.titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(this.titan)) return false;
			if (this.wanderCooldown > 0) { this.wanderCooldown--; return false; }

			class_243 currentPos = this.titan.method_19538();
			// Picks a point at a random angle, 5 to 25 blocks away at the same height.
			double angle = this.titan.field_5974.method_43058() * Math.PI * 2;
			double distance = 5.0 + this.titan.field_5974.method_43058() * WANDER_RANGE;
			this.wanderTarget = currentPos.method_1031(Math.cos(angle) * distance, 0, Math.sin(angle) * distance);
			return true;
		}

		@Override
		public void method_6269() {
			this.wanderTicks = 0;
			this.stuckTicks = 0;
			this.lastPosition = this.titan.method_19538();
			// The path is built once at start and is not rebuilt, so an unreachable point ends
			// through the stuck or tick limits.
			if (this.wanderTarget != null) this.path = this.titan.method_5942().method_6348(class_2338.method_49638(this.wanderTarget), 0);
		}

		@Override
		public boolean method_6266() {
			if (this.titan.method_5968() != null || this.titan.isSitting() || this.titan.isEating() || this.titan.isEyeHurt() || this.titan.isDead() || this.titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(this.titan)) return false;
			// Caps a wander at 100 ticks and stops early once stuckTicks reaches 30.
			if (this.wanderTicks >= MAX_WANDER_TICKS || this.stuckTicks >= STUCK_THRESHOLD) return false;

			if (this.wanderTarget != null) {
				double distSqr = this.titan.method_19538().method_1025(this.wanderTarget);
				if (distSqr < ARRIVAL_THRESHOLD * ARRIVAL_THRESHOLD) return false;
			}
			return this.wanderTarget != null;
		}

		@Override
		public void method_6270() {
			this.wanderTarget = null;
			this.path = null;
			// Cooldown before the next wander is 40 plus a random amount bounded by 80, so 40 to
			// 119 checks.
			this.wanderCooldown = MIN_WANDER_COOLDOWN + this.titan.field_5974.method_43048(MAX_WANDER_COOLDOWN - MIN_WANDER_COOLDOWN);
		}

		@Override
		public boolean method_38846() { return true; }

		@Override
		public void method_6268() {
			if (this.wanderTarget == null) return;
			this.wanderTicks++;
			if (this.wanderTicks >= MAX_WANDER_TICKS) return;

			// Every 10 ticks, moving less than 1 block (squared distance under 1) adds 10 to
			// stuckTicks, and any real progress clears it; three slow checks in a row reach 30 and
			// end the wander.
			if (this.wanderTicks % 10 == 0 && this.lastPosition != null) {
				double distanceMoved = this.titan.method_19538().method_1025(this.lastPosition);
				if (distanceMoved < 1.0) this.stuckTicks += 10;
				else this.stuckTicks = 0;
				this.lastPosition = this.titan.method_19538();
				if (this.stuckTicks >= STUCK_THRESHOLD) return;
			}

			// The default aim is the wander point itself, which is used when the path is missing
			// or finished.
			double moveX = this.wanderTarget.field_1352;
			double moveZ = this.wanderTarget.field_1350;
			if (this.path != null && !this.path.method_46()) {
				double width = this.titan.method_17681();
				double advanceDistSqr = Math.max(width * width, 1.5 * 1.5);
				while (!this.path.method_46()) {
					class_9 node = this.path.method_29301();
					double nodeDx = node.field_40 + 0.5 - this.titan.method_23317();
					double nodeDz = node.field_38 + 0.5 - this.titan.method_23321();
					if ((nodeDx * nodeDx + nodeDz * nodeDz) < advanceDistSqr) this.path.method_44();
					else break;
				}
				if (!this.path.method_46()) {
					int currentIdx = this.path.method_39();
					int lookaheadIdx = Math.min(currentIdx + 3, this.path.method_38() - 1);
					class_9 aheadNode = this.path.method_40(lookaheadIdx);
					moveX = aheadNode.field_40 + 0.5;
					moveZ = aheadNode.field_38 + 0.5;
				}
			}

			// Steer toward the path lookahead, passing straight-line distance to the wander target.
			double goalDx = this.wanderTarget.field_1352 - this.titan.method_23317();
			double goalDz = this.wanderTarget.field_1350 - this.titan.method_23321();
			this.titan.targetYRot = this.titan.body.steer(this.titan, this.titan.targetYRot, moveX, moveZ,
					Math.sqrt(goalDx * goalDx + goalDz * goalDz),
					ConnieFatherEntity.getWanderSpeed() * this.titan.speedMultiplier);
		}
	}

	/**
	 * Sits at random while idle; only sets the synced sitting flag and stops navigation, and the
	 * tick's speed table then holds the titan still.
	 */
	static class ConnieFatherSitGoal extends class_1352 {
		private final ConnieFatherEntity titan;
		private int sitDuration = 0;
		private int sitTimer = 0;

		public ConnieFatherSitGoal(ConnieFatherEntity titan) {
			this.titan = titan;
			this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
		}

		@Override
		public boolean method_6264() {
			if (this.titan.method_5968() != null || this.titan.isEating() || this.titan.isEyeHurt() || this.titan.isDead() || this.titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(this.titan)) return false;
			// A 1-in-1000 roll per start check. Duration is 200 ticks plus a random amount bounded
			// by 2200.
			if (this.titan.field_5974.method_43048(1000) == 0) {
				this.sitDuration = 200 + this.titan.field_5974.method_43048(2200);
				this.sitTimer = 0;
				return true;
			}
			return false;
		}

		@Override
		public boolean method_6266() {
			// Only a target, a stun or death cuts the sit short; otherwise it lasts until sitTimer
			// reaches sitDuration.
			if (this.titan.method_5968() != null || this.titan.isEyeHurt() || this.titan.isDead()) return false;
			return this.sitTimer < this.sitDuration;
		}

		@Override
		public void method_6269() {
			this.titan.setSitting(true);
			this.titan.method_5942().method_6340();
		}

		@Override
		public void method_6270() {
			this.titan.setSitting(false);
			this.sitTimer = 0;
		}

		@Override
		public void method_6268() {
			this.sitTimer++;
		}
	}

	/**
	 * Keeps a target set on the titan; start checks are throttled to every 20th call and
	 * retargeting to every 20 ticks.
	 */
	static class ConnieFatherFindTargetGoal extends class_1352 {
		private final ConnieFatherEntity titan;
		private int searchCooldown = 0;
		private int retargetCooldown = 0;

		public ConnieFatherFindTargetGoal(ConnieFatherEntity titan) {
			this.titan = titan;
			this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
		}

		/**
		 * Searches the bounding box grown by the base range and keeps the nearest player, villager
		 * and pillager separately before comparing the three.
		 */
		private class_1309 findClosestTarget() {
			double range = this.titan.method_45325(class_5134.field_23717);
			class_238 searchBox = this.titan.method_5829().method_1014(range);

			class_1657 nearestPlayer = null;
			double nearestPlayerDist = Double.MAX_VALUE;
			class_3988 nearestVillager = null;
			double nearestVillagerDist = Double.MAX_VALUE;
			class_1604 nearestPillager = null;
			double nearestPillagerDist = Double.MAX_VALUE;

			String ownerName = VillagerTransformTracker.getOwnerName(this.titan);

			for (class_1309 entity : this.titan.method_37908().method_18467(class_1309.class, searchBox)) {
				double yDiff = entity.method_23318() - this.titan.method_23318();
				// Entities more than 30 blocks above or below are ignored.
				if (yDiff > 30.0 || yDiff < -30.0) continue;

				if (entity instanceof class_1657 player) {
					// Players are skipped for method_7337 or method_7325, for being self-injection
					// riders or passengers of this titan, for riding an eating titan, or for
					// matching the owner's name.
					if (player.method_7337() || player.method_7325()) continue;
					if (this.titan.isSelfInjectionPassenger(player) || this.titan.method_5626(player)) continue;
					class_1297 vehicle = player.method_5854();
					if (vehicle instanceof SmallTitanEntity
							|| vehicle instanceof SmallTitan2Entity
							|| vehicle instanceof FritzTitanEntity
							|| vehicle instanceof TitanEntity
							|| vehicle instanceof ConnieFatherEntity) continue;
					if (ownerName != null && player.method_5477().getString().equals(ownerName)) continue;
					double dist = this.titan.method_5739(player);
					double effectiveRange = range;
					// A raised hood shrinks the player range to two thirds, for example from 60 to
					// 40 blocks. Villagers and pillagers are limited only by the box.
					if (daot.HoodTracker.isHoodUp(player)) effectiveRange = range * (2.0 / 3.0);
					if (dist <= effectiveRange && dist < nearestPlayerDist) { nearestPlayer = player; nearestPlayerDist = dist; }
				} else if (entity instanceof class_3988 villager) {
					double dist = this.titan.method_5739(villager);
					if (dist < nearestVillagerDist) { nearestVillager = villager; nearestVillagerDist = dist; }
				} else if (entity instanceof class_1604 pillager) {
					double dist = this.titan.method_5739(pillager);
					if (dist < nearestPillagerDist) { nearestPillager = pillager; nearestPillagerDist = dist; }
				}
			}

			class_1297 closest = null;
			double closestDist = Double.MAX_VALUE;
			// Strict comparisons mean a player wins ties with a villager or pillager at the same
			// distance.
			if (nearestPlayer != null && nearestPlayerDist < closestDist) { closest = nearestPlayer; closestDist = nearestPlayerDist; }
			if (nearestVillager != null && nearestVillagerDist < closestDist) { closest = nearestVillager; closestDist = nearestVillagerDist; }
			if (nearestPillager != null && nearestPillagerDist < closestDist) { closest = nearestPillager; closestDist = nearestPillagerDist; }
			return (closest != null && ((class_1309)closest).method_5805()) ? (class_1309)closest : null;
		}

		@Override
		public boolean method_6264() {
			if (this.titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(this.titan)) return false;
			String ownerName = VillagerTransformTracker.getOwnerName(this.titan);
			// An owner's active target takes precedence, so the search stands down while
			// VillagerTransformTracker reports one.
			if (VillagerTransformTracker.hasActiveTarget(ownerName)) return false;
			if (this.searchCooldown > 0) { this.searchCooldown--; return false; }
			this.searchCooldown = 20;
			class_1309 target = this.findClosestTarget();
			if (target != null) { this.titan.method_5980(target); return true; }
			return false;
		}

		@Override
		public boolean method_6266() {
			if (this.titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(this.titan)) return false;
			String ownerName = VillagerTransformTracker.getOwnerName(this.titan);
			if (VillagerTransformTracker.hasActiveTarget(ownerName)) return false;
			class_1309 target = this.titan.method_5968();
			if (target == null || !target.method_5805()) return false;
			// Player targets are dropped once method_7337 or method_7325 holds for them, or once
			// they ride an eating titan.
			if (target instanceof class_1657 player) {
				if (player.method_7337() || player.method_7325()) { this.titan.method_5980(null); return false; }
				class_1297 vehicle = player.method_5854();
				if (vehicle instanceof SmallTitanEntity
						|| vehicle instanceof SmallTitan2Entity
						|| vehicle instanceof FritzTitanEntity
						|| vehicle instanceof TitanEntity
						|| vehicle instanceof ConnieFatherEntity) { this.titan.method_5980(null); return false; }
			}
			return true;
		}

		@Override
		public void method_6268() {
			// Every 20 ticks it switches to a closer candidate when the nearest one differs from
			// the current target.
			if (this.retargetCooldown > 0) { this.retargetCooldown--; return; }
			this.retargetCooldown = 20;
			class_1309 closest = this.findClosestTarget();
			if (closest != null && closest != this.titan.method_5968()) this.titan.method_5980(closest);
		}

		@Override
		public void method_6270() {
			// Ending the goal always clears the target, including stops caused by commands or
			// regrouping.
			this.titan.method_5980(null);
		}
	}

	// endregion Inner AI Goals

	@Override
	public boolean method_6121(class_1297 target) {
		return super.method_6121(target);
	}

	// region Physics override

	@Override
	public void method_6091(class_243 travelVector) {
		// body.beforeTravel runs first on the server, with a hold flag for sleeping, dead,
		// commanded-stop or regrouping titans and the wander speed as a reference.
		if (!method_37908().method_8608()) body.beforeTravel(this, this.method_5987() || this.isDead() || this.isCommandedStop() || VillagerTransformTracker.isRegrouping(this), (double)getWanderSpeed() * speedMultiplier);
		// When method_5799 or method_5771 holds, movement uses its own damping in place of super.
		if (this.method_5799() || this.method_5771()) {
			// Input is scaled by 0.6 on the ground and 0.35 off it. Grounded velocity is then
			// damped by 0.91 horizontally and 0.98 vertically; airborne velocity loses gravity and
			// is damped by 0.8.
			float speedFactor = this.method_24828() ? 0.6f : 0.35f;
			this.method_5724(this.method_6029() * speedFactor, travelVector);
			this.method_5784(class_1313.field_6308, this.method_18798());
			class_243 vel = this.method_18798();

			if (this.method_24828()) this.method_18800(vel.field_1352 * 0.91, vel.field_1351 * 0.98, vel.field_1350 * 0.91);
			else {
				double gravity = this.method_45325(class_5134.field_49078);
				this.method_18800(vel.field_1352 * 0.8, (vel.field_1351 - gravity) * 0.8, vel.field_1350 * 0.8);
			}
		} else {
			super.method_6091(travelVector);
		}
	}

	// endregion Physics override

	// region Contact damage

	private int contactDamageCooldown = 0;

	/**
	 * Scans a box grown by 1 block for six shifter types, hits only the first one found for 10 mob
	 * damage, and arms a 40-tick cooldown.
	 */
	private void tickContactDamage() {
		if (this.isDead()) return;

		for (class_1309 target : this.method_37908().method_8390(class_1309.class, this.method_5829().method_1014(1.0), e -> e != this && (e instanceof AttackTitanEntity || e instanceof ArmoredTitanEntity || e instanceof ColossalTitanEntity || e instanceof FemaleTitanEntity || e instanceof BeastTitanEntity || e instanceof daot.WarhammerTitanEntity))) {
			target.method_5643(this.method_48923().method_48812(this), 10.0f);
			this.contactDamageCooldown = 40;
			break;
		}
	}

	// endregion Contact damage

	// region Collision & entity interaction

	@Override
	public boolean method_5810() {
		// Returns false in all states.
		return false;
	}

	@Override
	protected void method_6070() {
		super.method_6070();
		// Pushing of nearby entities goes through TitanSlideHelper after the default step.
		daot.TitanSlideHelper.titanPushEntities(this);
	}

	/**
	 * Empty, so per-entity collision handling from the superclass does nothing for this titan.
	 */
	@Override protected void method_6087(class_1297 entity) {}

	@Override
	public void method_5697(class_1297 entity) {}

	@Override
	protected void method_6108() {
		// Increments field_6213 and defers corpse handling to TitanBody.tickCorpse instead of the
		// superclass routine.
		this.field_6213++;
		TitanBody.tickCorpse(this);
	}

	/**
	 * The superclass box is passed through body.cullBox, which may adjust it.
	 */
	@Override public class_238 method_5830() { return body.cullBox(this, super.method_5830()); }

	@Override
	public boolean method_30948() {
		// Not collidable once dead, while the body is down, or while tagged
		// dannysaot_regroup_no_collision.
		if (this.isDead()) return false;
		if (body.isDown()) return false; // body down: not collidable
		if (this.method_5752().contains("dannysaot_regroup_no_collision")) return false;
		return true;
	}

	// endregion Collision & entity interaction

	// region Syringe detection

	@Override
	public boolean method_5863() {
		// True only while alive and when some player within 6 blocks holds an EmptySyringeItem in
		// either hand.
		if (this.isDead()) return false;

		for (class_1657 player : this.method_37908().method_18456()) {
			if (player.method_5739(this) <= 6.0) {
				if (player.method_6047().method_7909() instanceof daot.EmptySyringeItem ||
				    player.method_6079().method_7909() instanceof daot.EmptySyringeItem) {
					return true;
				}
			}
		}
		return false;
	}

	// endregion Syringe detection

}
