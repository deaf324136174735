/*
 * Implements a giant titan mob with GeckoLib animation. It naps, reacts to royal-bloodline
 * players, hunts players and the villager and pillager kinds, and grabs a target into its mouth to
 * eat it over several seconds. Nearly all behaviour runs on the server in method_5773, which
 * updates plain fields and pushes results into synced data keys; clients follow the packed
 * TitanBody flags and read those keys in the animation controller. Four inner goals supply
 * chasing, wandering, napping and target selection, and the chase and wander goals steer only by
 * writing targetYRot, which the tick turns toward through the TitanBody channel. The eat sequence
 * shares eatingTarget, eatTicks and grabPhaseComplete between the tick, death, eye stun and
 * cancelEating; every release clears eatingTarget and the synced id, and the tick clears a
 * leftover eatTicks once eating is off.
 */
package daot;

import daot.network.ModNetworking;

import java.util.ArrayList;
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
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_3988;
import net.minecraft.class_4050;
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
 * Client-visible state (sleeping, eating, eye hurt, climbing, rideable and body flags) lives in
 * the synced keys below. Plain fields such as eatTicks, eatingTarget and the timers are written
 * almost entirely from the server branches of the tick.
 */
public class SadTitanEntity extends class_1588 implements GeoEntity, EyeHurtTitan, GrabbingTitan, HeavyTitan {

    /**
     * Per-instance GeckoLib cache handed out by getAnimatableInstanceCache, created once when the
     * entity is built.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Every key here is registered against this class and given its default in method_5693. Most
     * are read by the animation controller, so state changes must go through the setters to reach
     * the other side.
     */
    private static final class_2940<Boolean> DATA_IS_AGGRESSIVE =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_IS_SLEEPING =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_IS_AGGRO =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_IS_EATING =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    /**
     * Mirrors the server's eatTicks counter. It restarts at zero when the grab phase ends, so the
     * client sees it count the pull first and then the hold up to 60.
     */
    private static final class_2940<Integer> DATA_EAT_TICK =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> DATA_IS_EYE_HURT =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_IS_DEAD =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_IS_CLIMBING =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    /**
     * Holds the grabbed entity's method_5628 id, or -1 whenever nothing is held; each release path
     * writes -1 back.
     */
    private static final class_2940<Integer> DATA_EATING_TARGET_ID =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13327);
    /**
     * Raised only around deliberate dismount calls in cancelEating and at the end of an eat, then
     * lowered again within the same method.
     */
    private static final class_2940<Boolean> DATA_DISMOUNT_ALLOWED =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    /**
     * Recomputed each server tick from the dannysaot_commanded_stop tag and StrwsRestraintTracker,
     * and written only when the value changes.
     */
    private static final class_2940<Boolean> DATA_IS_COMMANDED_STOP =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);

    // Packed body-language flags, mirrored to clients (see daot.TitanBody).
    private static final class_2940<Integer> DATA_BODY =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13327);

    /**
     * Picked at spawn as nextInt(TEXTURE_VARIANT_COUNT), so 0, 1 or 2, and persisted under the
     * TextureVariant key.
     */
    private static final class_2940<Integer> DATA_TEXTURE_VARIANT =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13327);
    public static final int TEXTURE_VARIANT_COUNT = 3;

    /**
     * Animations built with thenLoop repeat until the controller switches away; AGGRO_ANIM and
     * EAT_ANIM use thenPlay and run once per switch.
     */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation SLEEP_ANIM = RawAnimation.begin().thenLoop("sleep");
    private static final RawAnimation AGGRO_ANIM = RawAnimation.begin().thenPlay("aggro");
    private static final RawAnimation EAT_ANIM = RawAnimation.begin().thenPlay("eat");
    private static final RawAnimation HOLD_ANIM = RawAnimation.begin().thenLoop("hold");
    private static final RawAnimation EYEHURT_ANIM = RawAnimation.begin().thenLoop("eyehurt");
    private static final RawAnimation CLIMB_ANIM = RawAnimation.begin().thenLoop("climb");

    /**
     * Used only while rideable; the synced moving flag picks between them.
     */
    private static final RawAnimation IDLE_HOLD_ANIM = RawAnimation.begin().thenLoop("idle_hold");
    private static final RawAnimation RUN_HOLD_ANIM = RawAnimation.begin().thenLoop("run_hold");

    /**
     * The sprinting and moving flags are driven by the rider's input so the client can choose the
     * held run or idle animation and its speed.
     */
    private static final class_2940<Boolean> DATA_IS_RIDEABLE =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_RIDEABLE_SPRINTING =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_RIDEABLE_MOVING =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13323);

    /**
     * Read on both sides by many overrides. Change it through setRideable on the server so the
     * synced key, and through method_5674 the other side's copy, follow.
     */
    public boolean isRideable = false;

    /**
     * Only seeds the movement attribute in createAttributes; spawn and every server tick overwrite
     * it with getWanderSpeed or the chosen targetSpeed.
     */
    private static final double WANDER_SPEED = 0.12;
    private static final double CHASE_SPEED = 0.27;
    private static final float MAX_TURN_SPEED = 8f;
    /**
     * Half-width, in animation seconds, of the window around each footfall keyframe that
     * isAtStompKeyframe accepts.
     */
    private static final double STOMP_THRESHOLD = 0.15;

    /**
     * Reads ModConfig on every call and scales the small-titan wander speed by 0.8, so a
     * configured 0.15 gives 0.12.
     */
    private static double getWanderSpeed() {
        return ModConfig.get().smallTitanWanderSpeed * 0.8;
    }
    /**
     * Scales the configured small-titan chase speed by 1.25, e.g. 0.2 becomes 0.25; bloodmoon and
     * owner-target pursuit double the result again.
     */
    private static double getChaseSpeed() {
        return ModConfig.get().smallTitanChaseSpeed * 1.25;
    }

    /**
     * Previous tick's footfall-cycle time. It lets a stomp fire on the tick the cycle enters a
     * keyframe window, not on every tick spent inside it.
     */
    private double lastAnimationTime = 0;
    /**
     * Desired heading, written by the chase and wander goals and by regrouping. Each server tick
     * body.heading and body.turn move the real yaw toward it.
     */
    private float targetYRot;
    // Body-language channel (see daot.TitanBody).
    private final TitanBody body = new TitanBody();
    @Override public TitanBody titanBody() { return body; }
    private boolean isCharging = false;
    /**
     * Countdown of the wake-up aggro, set to 40. When it reaches zero the titan wakes and targets
     * a nearby player.
     */
    private int aggroTicks = 0;
    /**
     * Counts ticks in the current eat phase: first the pull toward the mouth, capped by
     * GRAB_TIMEOUT, then after a reset to zero the hold, where damage lands every 10 ticks and the
     * eat completes at 60.
     */
    private int eatTicks = 0;
    /**
     * Set by beginEatAtMouth or performEat and cleared by every release path; clients learn the
     * held entity only through DATA_EATING_TARGET_ID.
     */
    private class_1309 eatingTarget = null;
    /**
     * False while the target is still being pulled toward the mouth. True once it is mounted,
     * which switches the tick from the pull code to the hold-and-damage code.
     */
    private boolean grabPhaseComplete = false;

    /**
     * GRAB_SPEED caps the pull step per tick, GRAB_SNAP_THRESHOLD is the distance at which the
     * target is snapped onto the mouth, and GRAB_TIMEOUT forces that snap after 30 pull ticks even
     * if the gap remains.
     */
    private static final double GRAB_SPEED = 1.0;
    private static final double GRAB_SNAP_THRESHOLD = 1.0;
    private static final int GRAB_TIMEOUT = 30;

    public class_1309 getEatingTarget() { return eatingTarget; }

    /**
     * Counts down the 100-tick stun started by triggerEyeHurt; the tick clears DATA_IS_EYE_HURT on
     * the first tick after it reaches zero.
     */
    private int eyeHurtTicks = 0;
    private static final int EYE_HURT_DURATION = 100;

    /**
     * Set to 200 when a stun starts and decremented every server tick. A new stun can therefore
     * begin 100 ticks after the previous one ends.
     */
    private int eyeStunCooldown = 0;
    private static final int EYE_STUN_COOLDOWN = 200;
    /**
     * Helper hitbox entities spawned at the titan's position and linked with setParentTitan. The
     * tick respawns a missing or removed one, and method_5650 removes both along with the titan.
     */
    private SadTitanNapeEntity napeEntity = null;

    private SadTitanEyeEntity eyeEntity = null;
    public SadTitanNapeEntity getNapeEntity() { return napeEntity; }
    public SadTitanEyeEntity getEyeEntity() { return eyeEntity; }

    /**
     * After a respawn, the missing-helper check waits 100 ticks before looking again.
     */
    private int hitboxRespawnCooldown = 0;

    /**
     * Climb state machine. climbDurationTicks counts continuous climbing up to MAX_CLIMB_DURATION
     * (80), then climbCooldownTicks blocks climbing for CLIMB_COOLDOWN (100). climbGraceTicks
     * keeps the flag for up to 10 ticks after wall contact is lost in the air.
     */
    private int climbGraceTicks = 0;
    private static final int CLIMB_GRACE_PERIOD = 10;
    private int climbDurationTicks = 0;
    private int climbCooldownTicks = 0;
    private static final int MAX_CLIMB_DURATION = 80;
    private static final int CLIMB_COOLDOWN = 100;

    /**
     * UUIDs of riding players marked through addSelfInjectionPassenger. They are exempt from
     * ejection at the end of an eat, face the sneak countdown, and die with the titan.
     */
    private final Set<UUID> selfInjectionPassengers = new HashSet<>();
    /**
     * Per-player count of consecutive ticks spent sneaking or just blocked from dismounting.
     * Reaching 60 ends the ride with death, and letting go resets it.
     */
    private final Map<UUID, Integer> sneakDeathTimers = new HashMap<>();
    private static final int SNEAK_DEATH_TICKS = 60;
    /**
     * World tick of each player's last blocked dismount. A block within the last 5 ticks counts as
     * sneaking, so the countdown keeps running even when the sneak flag drops for a tick.
     */
    private final Map<UUID, Long> lastBlockedDismountTick = new HashMap<>();
    private static final int SNEAK_GRACE_TICKS = 5;

    private boolean pendingEjectEatingVictims = false;

    /**
     * Night-sleep window in time-of-day ticks. It is rerolled each morning and persisted, so a
     * reload keeps the same window.
     */
    private int nightSleepStart;
    private int nightSleepEnd;
    private boolean isNightSleeping = false;

    /**
     * nextInt's bound is exclusive, so the start falls in 13000..15000 and the end in
     * 22000..23000; rolls of 500 and 200 give a 13500..22200 window.
     */
    private void randomizeNightSleepTimes() {
        nightSleepStart = 13000 + field_5974.method_43048(2001);
        nightSleepEnd = 22000 + field_5974.method_43048(1001);
    }

    public boolean isNightSleeping() {
        return isNightSleeping;
    }

    /**
     * Reads the bloodline from server-wide BloodlineData and returns false when method_8503 yields
     * null, so without a server no player counts as royal.
     */
    private boolean isRoyalPlayer(class_1657 player) {
        if (method_37908().method_8503() == null) return false;
        BloodlineData data = BloodlineData.get(method_37908().method_8503());
        return data.getBloodline(player.method_5667()) == BloodlineType.ROYAL;
    }

    /**
     * Ticks a sleeping titan has spent with an off-cooldown royal player within 5 blocks; 80 of
     * them turn the bow into aggro.
     */
    private int royalBowTicks = 0;
    private static final int ROYAL_BOW_AGGRO_TICKS = 80;

    /**
     * World tick until which each royal player can no longer trigger the bow, set 900 ticks ahead
     * when royal aggro fires.
     */
    private final Map<UUID, Long> royalAggroCooldowns = new HashMap<>();
    private static final int ROYAL_AGGRO_COOLDOWN = 900;

    /**
     * A player with no entry is never on cooldown. Entries are not removed; they lapse once the
     * world tick passes them.
     */
    private boolean isRoyalOnCooldown(class_1657 player) {
        Long cooldownEnd = royalAggroCooldowns.get(player.method_5667());
        return cooldownEnd != null && method_37908().method_8510() < cooldownEnd;
    }

    /**
     * Starts targetYRot at the current yaw so no turn is pending on the first tick, and rolls a
     * sleep window that a loaded tag may later replace.
     */
    public SadTitanEntity(class_1299<? extends class_1588> entityType, class_1937 level) {
        super(entityType, level);
        this.targetYRot = method_36454();
        randomizeNightSleepTimes();
    }

    /**
     * Builds a navigation whose path finder uses a fresh class_14 with method_15(true) and visits
     * at most 200 nodes, so a request for 400 is cut to 200.
     */
    @Override
    protected class_1408 method_5965(class_1937 level) {
        return new class_1409(this, level) {
            @Override
            protected class_13 method_6336(int maxVisitedNodes) {
                this.field_6678 = new class_14();
                this.field_6678.method_15(true);
                return new class_13(this.field_6678, Math.min(maxVisitedNodes, 200));
            }
        };
    }

    /**
     * These values are starting points. The movement value is replaced on spawn and every server
     * tick, and the field_23717 value of 60 becomes the box radius that SadTitanFindTargetGoal
     * searches.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 60.0)
                .method_26868(class_5134.field_23719, WANDER_SPEED)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 60.0)
                .method_26868(class_5134.field_47761, 1.5)
                .method_26868(class_5134.field_47760, 1.0);
    }

    /**
     * The spawn-tick claim comes last, so tryClaimSpawnTick is reached only after the titan cap,
     * the breach rule and the random roll have all passed.
     */
    public static boolean checkSadTitanSpawnRules(class_1299<SadTitanEntity> entityType, class_5425 level,
                                                   class_3730 spawnType, class_2338 pos, class_5819 random) {
        int playerCount = level.method_8410().method_18456().size();
        int maxTitans = TitanEntity.getEffectiveMaxTitans(playerCount);
        if (TitanEntity.getLoadedTitanCount() >= maxTitans) return false;
        if (!BreachManager.isNaturalSpawnAllowed(
                entityType, level, pos.method_10263(), pos.method_10260())) {
            return false;
        }
        // Only a random float below 0.12 continues, so about 88 percent of otherwise valid
        // attempts are rejected.
        if (random.method_43057() >= 0.12f) return false;
        return TitanEntity.tryClaimSpawnTick(level);
    }

    /**
     * Adds no position rule of its own and accepts every spawn type.
     */
    public boolean method_5979(class_1936 level, class_3730 spawnType) { return true; }

    @Override
    public class_1315 method_5943(class_5425 level, class_1266 difficulty,
                                   class_3730 spawnType, @Nullable class_1315 spawnData) {
        // Re-checks the titan cap at spawn time on the server. Four spawn types are exempt; any
        // other spawn over the cap removes the titan at once and returns before the helper setup
        // below.
        if (!this.method_37908().method_8608()) {
            int capPlayerCount = this.method_37908() instanceof class_3218 sl
                    ? sl.method_18456().size() : 1;
            int capMaxTitans = TitanEntity.getEffectiveMaxTitans(capPlayerCount);
            if (TitanEntity.getLoadedTitanCount() >= capMaxTitans
                    && spawnType != class_3730.field_16465
                    && spawnType != class_3730.field_16462
                    && spawnType != class_3730.field_16468
                    && spawnType != class_3730.field_16467) {
                this.method_31472();
                return spawnData;
            }
        }
        // Rideable titans get no nape or eye helpers and keep their default texture variant.
        if (!this.method_37908().method_8608() && !isRideable) {
            SadTitanNapeEntity nape = new SadTitanNapeEntity(DannysAot.SAD_TITAN_NAPE, this.method_37908());
            nape.setParentTitan(this);
            nape.method_5814(this.method_23317(), this.method_23318(), this.method_23321());
            this.method_37908().method_8649(nape);
            napeEntity = nape;

            SadTitanEyeEntity eye = new SadTitanEyeEntity(DannysAot.SAD_TITAN_EYE, this.method_37908());
            eye.setParentTitan(this);
            eye.method_5814(this.method_23317(), this.method_23318(), this.method_23321());
            this.method_37908().method_8649(eye);
            eyeEntity = eye;

            // Picks a variant from 0 to TEXTURE_VARIANT_COUNT - 1, then sets the movement value
            // from config so the titan starts at its wander speed.
            setTextureVariant(field_5974.method_43048(TEXTURE_VARIANT_COUNT));
            this.method_5996(class_5134.field_23719).method_6192(getWanderSpeed());
        }
        this.method_5971();
        return super.method_5943(level, difficulty, spawnType, spawnData);
    }

    /**
     * Persists the variant and the night-sleep window and flag, so a reloaded titan keeps its
     * night schedule.
     */
    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("TextureVariant", this.getTextureVariant());
        tag.method_10569("NightSleepStart", nightSleepStart);
        tag.method_10569("NightSleepEnd", nightSleepEnd);
        tag.method_10556("IsNightSleeping", isNightSleeping);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_10545("TextureVariant")) this.setTextureVariant(tag.method_10550("TextureVariant"));
        if (tag.method_10545("NightSleepStart")) nightSleepStart = tag.method_10550("NightSleepStart");
        if (tag.method_10545("NightSleepEnd")) nightSleepEnd = tag.method_10550("NightSleepEnd");
        isNightSleeping = tag.method_10577("IsNightSleeping");
    }

    /**
     * Rideable titans answer false here regardless of distance; all others answer true.
     */
    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        return !isRideable;
    }

    /**
     * Removes the nape and eye helpers before the base removal, skipping any already removed, so
     * they do not outlive the titan.
     */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        if (napeEntity != null && !napeEntity.method_31481()) napeEntity.method_31472();
        if (eyeEntity != null && !eyeEntity.method_31481()) eyeEntity.method_31472();
        super.method_5650(reason);
    }

    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) { return false; }

    /**
     * Filters incoming hits. A blow from any of the seven listed shifter classes kills outright by
     * zeroing health and calling method_6078 directly, yet still returns false. Otherwise only an
     * amount of exactly Float.MAX_VALUE reaches the base class, and every other amount is ignored.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        class_1297 attacker = source.method_5529();

        if (attacker instanceof AttackTitanEntity
                || attacker instanceof ArmoredTitanEntity
                || attacker instanceof ColossalTitanEntity
                || attacker instanceof FemaleTitanEntity
                || attacker instanceof BeastTitanEntity
                || attacker instanceof WarhammerTitanEntity
                || attacker instanceof OgreTitanEntity) {
            // A dead titan ignores further shifter hits, and a shifter hit of Float.MAX_VALUE is
            // ignored as well instead of being routed to the base class.
            if (this.isDead()) return false;
            if (amount == Float.MAX_VALUE) return false;
            this.method_6033(0.0f);
            this.method_6078(source);
            return false;
        }

        if (amount == Float.MAX_VALUE) {
            // A Float.MAX_VALUE hit whose attacker is the entity currently being eaten is refused,
            // so the victim cannot finish its captor from the mouth.
            if (this.isEating() && source.method_5529() == this.eatingTarget) return false;
            return super.method_5643(source, amount);
        }
        return false;
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        if (!this.method_37908().method_8608()) {
            setDead(true);
            // Release anything we are holding so they become pluckable again instead of
            // being left with a permanent no-pluck tag. Eject all passengers too.
            class_1309 eatingTargetRef = this.eatingTarget;
            if (eatingTargetRef != null) eatingTargetRef.method_5738("dannys-aot:being_grabbed");

            setEating(false);
            setEatingTargetId(-1);
            setEyeHurt(false);
            grabPhaseComplete = false;
            eatingTarget = null;

            // Walks a copy of the passenger list because dismounting changes the live one.
            // Self-injection players lose their method_5648 flag, are dismounted, and are ended
            // with method_5768, which the log reports as dying with their pure titan.
            for (class_1297 passenger : new ArrayList<>(method_5685())) {
                if (passenger instanceof class_3222 player && isSelfInjectionPassenger(passenger)) {
                    player.method_5648(false);
                    player.method_5848();
                    player.method_5768();
                    DannysAot.LOGGER.info("Player {} died with their pure titan",
                            player.method_5477().getString());
                }
            }
            // The held target is dismounted through the reference captured before eatingTarget was
            // nulled, ahead of the general passenger sweep.
            if (eatingTargetRef != null) eatingTargetRef.method_5848();
            for (class_1297 passenger : new ArrayList<>(method_5685())) {
                passenger.method_5848();
            }
        }
        super.method_6078(damageSource);
    }

    @Override
    public void triggerEyeHurt() {
        if (this.method_37908().method_8608()) return;
        if (this.isDead()) return;
        if (this.isEyeHurt()) return;
        if (eyeStunCooldown > 0) return;

        this.setEyeHurt(true);
        this.eyeHurtTicks = EYE_HURT_DURATION;
        this.eyeStunCooldown = EYE_STUN_COOLDOWN;

        // Release the mouth and any passengers.
        class_1309 eatingTargetRef = this.eatingTarget;
        if (eatingTargetRef != null) eatingTargetRef.method_5738("dannys-aot:being_grabbed");
        this.method_5980(null);

        this.setEating(false);
        this.setEatingTargetId(-1);
        this.grabPhaseComplete = false;
        this.eatingTarget = null;

        if (eatingTargetRef != null) eatingTargetRef.method_5848();
        for (class_1297 passenger : new ArrayList<>(this.method_5685())) {
            passenger.method_5848();
        }
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_IS_AGGRESSIVE, false);
        builder.method_56912(DATA_IS_SLEEPING, false);
        builder.method_56912(DATA_IS_AGGRO, false);
        builder.method_56912(DATA_IS_EATING, false);
        builder.method_56912(DATA_EAT_TICK, 0);
        builder.method_56912(DATA_IS_EYE_HURT, false);
        builder.method_56912(DATA_IS_DEAD, false);
        builder.method_56912(DATA_IS_CLIMBING, false);
        builder.method_56912(DATA_EATING_TARGET_ID, -1);
        builder.method_56912(DATA_DISMOUNT_ALLOWED, false);
        builder.method_56912(DATA_IS_COMMANDED_STOP, false);
        builder.method_56912(DATA_BODY, 0);
        builder.method_56912(DATA_TEXTURE_VARIANT, 0);
        builder.method_56912(DATA_IS_RIDEABLE, false);
        builder.method_56912(DATA_RIDEABLE_SPRINTING, false);
        builder.method_56912(DATA_RIDEABLE_MOVING, false);
        builder.method_56912(DATA_LAST_STOMP_TICK, 0);
    }

    /**
     * Holds field_6012 at the last footfall, written by triggerFootstepEffects and exposed through
     * getLastStompTick.
     */
    private static final class_2940<Integer> DATA_LAST_STOMP_TICK =
            class_2945.method_12791(SadTitanEntity.class, class_2943.field_13327);

    public int getLastStompTick() { return field_6011.method_12789(DATA_LAST_STOMP_TICK); }
    public void setLastStompTick(int tick) { field_6011.method_12778(DATA_LAST_STOMP_TICK, tick); }

    /**
     * Turning rideable calls method_5971, drops the target and the aggressive flag, and uses the
     * predicate g -> true to strip every goal from both selectors. Setting it back to false only
     * updates the flags; goals are not re-added here.
     */
    public void setRideable(boolean rideable) {
        this.isRideable = rideable;
        this.field_6011.method_12778(DATA_IS_RIDEABLE, rideable);
        if (rideable) {
            this.method_5971();
            this.method_5980(null);
            this.method_19540(false);
            this.field_6201.method_35113(g -> true);
            this.field_6185.method_35113(g -> true);
        }
    }

    /**
     * Keeps the plain isRideable field in step with DATA_IS_RIDEABLE on any side that only
     * receives the synced value.
     */
    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
        if (DATA_IS_RIDEABLE.equals(key)) {
            this.isRideable = this.field_6011.method_12789(DATA_IS_RIDEABLE);
        }
    }

    /**
     * Returns a controller only for a rideable titan whose method_31483 passenger is a player, so
     * a held eating victim is never treated as a controller.
     */
    @Override
    public class_1309 method_5642() {
        if (this.isRideable && this.method_31483() instanceof class_1657 player) {
            return player;
        }
        return null;
    }

    /**
     * Maps the rider's forward and strafe input straight to a local (strafe, 0, forward) vector,
     * and returns the zero vector when both inputs are 0.
     */
    @Override
    protected class_243 method_49482(class_1657 controllingPlayer, class_243 movementInput) {
        if (!this.isRideable) return super.method_49482(controllingPlayer, movementInput);
        float forward = controllingPlayer.field_6250;
        float strafe = controllingPlayer.field_6212;
        if (forward == 0 && strafe == 0) return class_243.field_1353;
        return new class_243(strafe, 0.0, forward);
    }

    public boolean isRideableSprinting() {
        return this.field_6011.method_12789(DATA_RIDEABLE_SPRINTING);
    }

    public boolean isRideableMoving() {
        return this.field_6011.method_12789(DATA_RIDEABLE_MOVING);
    }

    public void setRideableSprinting(boolean sprinting) {
        this.field_6011.method_12778(DATA_RIDEABLE_SPRINTING, sprinting);
        this.method_5728(sprinting);
    }

    /**
     * Rideable speed is 0.72 while sprinting, otherwise getChaseSpeed; a configured chase speed of
     * 0.2 gives 0.25.
     */
    @Override
    protected float method_49485(class_1657 controllingPlayer) {
        if (!this.isRideable) return super.method_49485(controllingPlayer);
        return this.isRideableSprinting() ? 0.72F : (float) getChaseSpeed();
    }

    /**
     * After the base handling, sets every yaw field to the rider's yaw so the titan faces where
     * the rider looks. On the server it marks the titan moving when either input axis exceeds
     * 0.01.
     */
    @Override
    protected void method_49481(class_1657 controllingPlayer, class_243 movementInput) {
        super.method_49481(controllingPlayer, movementInput);
        if (!this.isRideable) return;

        float targetYaw = controllingPlayer.method_36454();
        this.method_36456(targetYaw);
        this.field_5982 = targetYaw;
        this.field_6283 = targetYaw;
        this.field_6241 = targetYaw;
        if (!this.method_37908().method_8608()) {
            boolean horizInput = Math.abs(controllingPlayer.field_6250) > 0.01 ||
                    Math.abs(controllingPlayer.field_6212) > 0.01;
            this.field_6011.method_12778(DATA_RIDEABLE_MOVING, horizInput);
        }
        // Mirror the tracked rideable-sprinting state onto the entity's sprint flag every tick.
        this.method_5728(this.field_6011.method_12789(DATA_RIDEABLE_SPRINTING));
    }

    /**
     * Replaces the base behaviour without calling super. For a rideable titan a living passenger's
     * field_6283 is set to the titan's yaw; otherwise nothing happens.
     */
    @Override
    public void method_5644(class_1297 passenger) {
        if (this.isRideable && passenger instanceof class_1309 living) {
            living.field_6283 = this.method_36454();
        }
    }

    @Override
    protected void method_5627(class_1297 passenger) {
        super.method_5627(passenger);
    }

    public int getTextureVariant() { return this.field_6011.method_12789(DATA_TEXTURE_VARIANT); }
    public void setTextureVariant(int variant) { this.field_6011.method_12778(DATA_TEXTURE_VARIANT, variant); }

    public boolean method_6510() { return this.field_6011.method_12789(DATA_IS_AGGRESSIVE); }
    public void method_19540(boolean aggressive) { this.field_6011.method_12778(DATA_IS_AGGRESSIVE, aggressive); }
    public boolean method_6113() { return this.field_6011.method_12789(DATA_IS_SLEEPING); }
    public void setSleeping(boolean sleeping) { this.field_6011.method_12778(DATA_IS_SLEEPING, sleeping); }
    public boolean isAggro() { return this.field_6011.method_12789(DATA_IS_AGGRO); }
    public void setAggro(boolean aggro) { this.field_6011.method_12778(DATA_IS_AGGRO, aggro); }
    @Override
    public boolean isEating() { return this.field_6011.method_12789(DATA_IS_EATING); }
    public void setEating(boolean eating) { this.field_6011.method_12778(DATA_IS_EATING, eating); }
    public int getEatTick() { return this.field_6011.method_12789(DATA_EAT_TICK); }
    public void setEatTick(int tick) { this.field_6011.method_12778(DATA_EAT_TICK, tick); }
    public void setCharging(boolean charging) { this.isCharging = charging; }
    @Override
    public boolean isEyeHurt() { return this.field_6011.method_12789(DATA_IS_EYE_HURT); }
    public void setEyeHurt(boolean eyeHurt) { this.field_6011.method_12778(DATA_IS_EYE_HURT, eyeHurt); }
    public boolean isDead() { return this.field_6011.method_12789(DATA_IS_DEAD); }
    public void setDead(boolean dead) { this.field_6011.method_12778(DATA_IS_DEAD, dead); }
    public boolean isCommandedStop() { return this.field_6011.method_12789(DATA_IS_COMMANDED_STOP); }

    /**
     * No-op unless eating. Otherwise it clears the grab tag, lets the held entity dismount under a
     * briefly raised DATA_DISMOUNT_ALLOWED, and resets all eat state, including both tick
     * counters.
     */
    @Override
    public void cancelEating() {
        if (!this.isEating()) return;
        if (this.eatingTarget != null) {
            this.eatingTarget.method_5738("dannys-aot:being_grabbed");
            this.setDismountAllowed(true);
            this.eatingTarget.method_5848();
            this.setDismountAllowed(false);
        }
        this.setEatingTargetId(-1);
        this.eatTicks = 0;
        this.setEatTick(0);
        this.eatingTarget = null;
        this.grabPhaseComplete = false;
        this.setEating(false);
    }

    public void setTitanClimbing(boolean climbing) { this.field_6011.method_12778(DATA_IS_CLIMBING, climbing); }
    @Override
    public int getEatingTargetId() { return this.field_6011.method_12789(DATA_EATING_TARGET_ID); }
    public void setEatingTargetId(int id) { this.field_6011.method_12778(DATA_EATING_TARGET_ID, id); }

    public void addSelfInjectionPassenger(class_1297 passenger) { selfInjectionPassengers.add(passenger.method_5667()); }
    public boolean isSelfInjectionPassenger(class_1297 passenger) { return selfInjectionPassengers.contains(passenger.method_5667()); }
    /**
     * Also drops the sneak timer, so a player marked again later starts the countdown from zero.
     */
    public void removeSelfInjectionPassenger(class_1297 passenger) {
        selfInjectionPassengers.remove(passenger.method_5667());
        sneakDeathTimers.remove(passenger.method_5667());
    }
    /**
     * Stores the current world tick; the sneak check treats a block within SNEAK_GRACE_TICKS (5)
     * as continued sneaking.
     */
    public void notifyDismountBlocked(class_1297 passenger) {
        lastBlockedDismountTick.put(passenger.method_5667(), method_37908().method_8510());
    }

    public boolean isDismountAllowed() { return this.field_6011.method_12789(DATA_DISMOUNT_ALLOWED); }
    public void setDismountAllowed(boolean allowed) { this.field_6011.method_12778(DATA_DISMOUNT_ALLOWED, allowed); }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new SadTitanChaseGoal(this));
        this.field_6201.method_6277(2, new SadTitanSleepGoal(this));
        this.field_6201.method_6277(3, new SadTitanWanderGoal(this));
        this.field_6201.method_6277(4, new TitanLookAtPlayerGoal(this, 40.0));
        this.field_6201.method_6277(5, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new SadTitanFindTargetGoal(this));
    }

    /**
     * Founder targets are replaced with null before reaching the base method, so every
     * target-setting path here, including the owner's active target, skips founders.
     */
    @Override
    public void method_5980(class_1309 target) {
        super.method_5980(daot.network.ModNetworking.isFounder(target) ? null : target);
    }

    /**
     * Server work runs in a fixed order before the base tick: sleep window, helper respawn,
     * contact damage, passenger upkeep, target flags, body posture, climbing, eye stun, royal and
     * wake-up logic, speed, regrouping, then reach, eating and footsteps. Rotation is settled
     * after the base tick.
     */
    @Override
    public void method_5773() {
        // Client-side: poll the synced packed body-language flags and follow the posture.
        if (this.method_37908().method_8608()) {
            body.follow(this.field_6011.method_12789(DATA_BODY));
        }

        if (!this.method_37908().method_8608()) {
            TitanEntity.LOADED.add(this);
            // Night sleep window; titans with an owner never night-sleep.
            long timeOfDay = this.method_37908().method_8532() % 24000;
            boolean isNight = VillagerTransformTracker.getOwnerName(this) == null
                    && timeOfDay >= nightSleepStart
                    && timeOfDay <= nightSleepEnd;
            if (isNight) {
                if (!isNightSleeping) {
                    isNightSleeping = true;
                    // A daytime nap flag, set by SadTitanSleepGoal or the royal bow, is cleared
                    // when night sleep begins.
                    if (this.method_6113()) this.setSleeping(false);
                }
                // AI stays off for the whole night sleep.
                this.method_5977(true);
                this.method_5980(null);
            } else if ((isNightSleeping || this.method_5987()) && !TitanTossManager.isRagdolled(this.method_5628())) {
                // Morning: wake up (unless ragdolled) and roll new sleep times.
                isNightSleeping = false;
                this.method_5977(false);
                randomizeNightSleepTimes();
            }

            // The helper check waits until field_6012 exceeds 20 and is skipped for dead and
            // rideable titans.
            if (this.field_6012 > 20 && !this.isDead() && !isRideable) {
                if (hitboxRespawnCooldown > 0) {
                    hitboxRespawnCooldown--;
                } else {
                    boolean needsRespawn = napeEntity == null || napeEntity.method_31481()
                            || eyeEntity == null || eyeEntity.method_31481();
                    if (needsRespawn) {
                        if (napeEntity == null || napeEntity.method_31481()) {
                            SadTitanNapeEntity nape = new SadTitanNapeEntity(DannysAot.SAD_TITAN_NAPE, this.method_37908());
                            nape.setParentTitan(this);
                            nape.method_5814(this.method_23317(), this.method_23318(), this.method_23321());
                            this.method_37908().method_8649(nape);
                            napeEntity = nape;
                        }
                        if (eyeEntity == null || eyeEntity.method_31481()) {
                            SadTitanEyeEntity eye = new SadTitanEyeEntity(DannysAot.SAD_TITAN_EYE, this.method_37908());
                            eye.setParentTitan(this);
                            eye.method_5814(this.method_23317(), this.method_23318(), this.method_23321());
                            this.method_37908().method_8649(eye);
                            eyeEntity = eye;
                        }
                        hitboxRespawnCooldown = 100;
                    }
                }
            }

            // Contact damage is checked every tick until it lands. A hit sets a 40-tick cooldown,
            // so one shifter in contact takes 10 damage every 40 ticks.
            if (contactDamageCooldown > 0) {
                contactDamageCooldown--;
            } else {
                tickContactDamage();
            }

            if (pendingEjectEatingVictims) {
                pendingEjectEatingVictims = false;
                List<class_1297> toEject = new ArrayList<>();
                for (class_1297 passenger : method_5685()) {
                    if (!isSelfInjectionPassenger(passenger)) toEject.add(passenger);
                }
                for (class_1297 passenger : toEject) {
                    passenger.method_5848();
                    if (this.method_5626(passenger)) {
                        class_243 ejectPos = this.method_19538().method_1031(0.0, 1.0, 0.0);
                        passenger.method_5814(ejectPos.field_1352, ejectPos.field_1351, ejectPos.field_1350);
                        passenger.method_18375();
                    }
                    if (this.method_5626(passenger)) {
                        // Still riding: teleport them away and dismount again.
                        class_243 awayPos = this.method_19538().method_1031(5.0, 2.0, 5.0);
                        passenger.method_5859(awayPos.field_1352, awayPos.field_1351, awayPos.field_1350);
                        passenger.method_5848();
                    }
                }
            }

            // A passenger whose method_29504 reports true is dismounted with method_5648 cleared.
            // If it was the held target, all eat state resets here so the eat code below stops
            // handling it.
            for (class_1297 passenger : method_5685()) {
                if (passenger instanceof class_1309 lp && lp.method_29504()) {
                    lp.method_5648(false);
                    lp.method_5848();
                    if (lp == eatingTarget) {
                        setEating(false); setEatingTargetId(-1);
                        eatTicks = 0; setEatTick(0);
                        grabPhaseComplete = false; eatingTarget = null;
                    }
                }
            }

            // Only self-injection players are counted. Each sneaking tick adds one: at 20 ticks
            // the bar shows (60 - 20) / 20 = 2.0 seconds, and at 60 the player is dismounted and
            // killed with the mod's become_titan damage, or through method_5768 when method_7337
            // is true.
            long currentTick = method_37908().method_8510();
            for (class_1297 passenger : method_5685()) {
                if (!(passenger instanceof class_3222 player)) continue;
                if (!isSelfInjectionPassenger(passenger)) continue;

                UUID playerUUID = player.method_5667();
                Long lastBlockedTick = lastBlockedDismountTick.get(playerUUID);
                boolean isSneaking = player.method_5715()
                        || (lastBlockedTick != null && currentTick - lastBlockedTick <= SNEAK_GRACE_TICKS);

                if (isSneaking) {
                    int sneakTicks = sneakDeathTimers.getOrDefault(playerUUID, 0) + 1;
                    sneakDeathTimers.put(playerUUID, sneakTicks);
                    float remainingSeconds = (SNEAK_DEATH_TICKS - sneakTicks) / 20.0f;

                    if (sneakTicks >= SNEAK_DEATH_TICKS) {
                        player.method_5648(false);
                        sneakDeathTimers.remove(playerUUID);
                        lastBlockedDismountTick.remove(playerUUID);
                        player.method_5848();
                        class_5321<class_8110> becomeTitanKey = class_5321.method_29179(
                                class_7924.field_42534,
                                class_2960.method_60655("dannys-aot", "become_titan")
                        );
                        class_6880<class_8110> becomeTitanHolder =
                                method_37908().method_30349().method_46762(class_7924.field_42534).method_46747(becomeTitanKey);
                        class_1282 becomeTitanDamage = new class_1282(becomeTitanHolder);
                        if (player.method_7337()) {
                            player.method_5768();
                        } else {
                            player.method_5643(becomeTitanDamage, Float.MAX_VALUE);
                        }
                    } else {
                        String countdown = String.format("%.1f", remainingSeconds);
                        player.method_7353(class_2561.method_43470("Accept your fate? (" + countdown + ")"), true);
                    }
                } else {
                    // Letting go of sneak resets the counter and blanks the action bar, but only
                    // if a countdown was running, so idle riders get no message every tick.
                    if (sneakDeathTimers.containsKey(playerUUID)) {
                        sneakDeathTimers.remove(playerUUID);
                        lastBlockedDismountTick.remove(playerUUID);
                        player.method_7353(class_2561.method_43473(), true);
                    }
                }
            }

            // A target that fails method_5805 is dropped here. The aggressive flag follows
            // hasTarget, and regrouping or an owner's active target force it on just below.
            boolean hasTarget = this.method_5968() != null && this.method_5968().method_5805();
            // Drop a dead target.
            if (!hasTarget && this.method_5968() != null) this.method_5980(null);
            this.method_19540(hasTarget);

            if (VillagerTransformTracker.isRegrouping(this)) {
                this.method_19540(true);
            }

            String ownerName = VillagerTransformTracker.getOwnerName(this);

            // Body-language channel: derive posture from our own state and mirror it
            // to clients for the animation.
            body.tick(this, hasTarget, this.isEating(), this.isEyeHurt(), ownerName != null);
            this.field_6011.method_12778(DATA_BODY, body.flags());

            if (ownerName != null && VillagerTransformTracker.hasActiveTarget(ownerName)
                    && !isCommandedStop()) {
                this.method_19540(true);
            }

            // Example: pressed to a wall in the air for 80 straight ticks, the climb ends, a sound
            // plays and climbing is blocked for 100 ticks. Leaving the wall mid-air keeps the flag
            // for up to 10 more ticks unless the titan lands first.
            if (this.climbCooldownTicks > 0) {
                climbCooldownTicks--;
            }

            boolean currentlyClimbing = this.field_5976 && !this.method_24828();
            if (climbCooldownTicks > 0) {
                currentlyClimbing = false;
            }

            if (currentlyClimbing) {
                climbDurationTicks++;
                if (climbDurationTicks >= MAX_CLIMB_DURATION) {
                    this.setTitanClimbing(false);
                    this.climbGraceTicks = 0;
                    this.climbDurationTicks = 0;
                    this.climbCooldownTicks = CLIMB_COOLDOWN;
                    this.method_37908().method_43128(null, this.method_23317(), this.method_23318(),
                            this.method_23321(), class_3417.field_49046, class_3419.field_15251, 1.0f, 0.5f);
                } else {
                    climbGraceTicks = CLIMB_GRACE_PERIOD;
                    this.setTitanClimbing(true);
                }
            } else if (this.method_24828()) {
                climbGraceTicks = 0;
                climbDurationTicks = 0;
                this.setTitanClimbing(false);
            } else if (climbGraceTicks > 0) {
                climbGraceTicks--;
            } else {
                this.setTitanClimbing(false);
            }

            // During the stun, particles rise from the eye helper each tick; the flag clears on
            // the tick after eyeHurtTicks reaches zero, so a stun lasts 101 ticks.
            if (this.isEyeHurt()) {
                if (eyeHurtTicks > 0) {
                    eyeHurtTicks--;
                    if (eyeEntity != null) {
                        double vx = (field_5974.method_43058() - 0.5) * 0.15;
                        double vy = 0.3;
                        double vz = (field_5974.method_43058() - 0.5) * 0.15;
                        ((class_3218) this.method_37908()).method_14199(
                                class_2398.field_46911, eyeEntity.method_23317(), eyeEntity.method_23318(),
                                eyeEntity.method_23321(), 0, vx, vy, vz, 0.05);
                        ((class_3218) this.method_37908()).method_14199(
                                class_2398.field_11203, eyeEntity.method_23317(), eyeEntity.method_23318(),
                                eyeEntity.method_23321(), 0, vx, vy, vz, 0.05);
                    }
                } else {
                    this.setEyeHurt(false);
                }
            }

            boolean stopped = this.method_5752().contains("dannysaot_commanded_stop")
                    || StrwsRestraintTracker.isFullyRestrained(this.method_5667());
            if (this.field_6011.method_12789(DATA_IS_COMMANDED_STOP) != stopped) {
                this.field_6011.method_12778(DATA_IS_COMMANDED_STOP, stopped);
            }

            // An awake, calm, unowned titan lies down as soon as an off-cooldown royal player is
            // within 5 blocks. It naps, drops its target, stops navigation and plays one of four
            // sounds at volume 3; the break keeps this to one sound per tick.
            if (!this.method_6113() && !isAggro() && !isEating() && !this.isEyeHurt()
                    && VillagerTransformTracker.getOwnerName(this) == null) {
                for (class_1657 player : this.method_37908().method_8390(
                        class_1657.class, this.method_5829().method_1014(5.0),
                        p -> !p.method_7337() && !p.method_7325())) {
                    if (isRoyalPlayer(player) && !isRoyalOnCooldown(player)) {
                        this.setSleeping(true);
                        this.method_5980(null);
                        this.method_5942().method_6340();
                        this.royalBowTicks = 0;
                        class_3414[] sadSounds = {
                            ModSounds.SADTITAN1, ModSounds.SADTITAN2,
                            ModSounds.SADTITAN3, ModSounds.SADTITAN4
                        };
                        this.method_37908().method_43128(null,
                                this.method_23317(), this.method_23318(), this.method_23321(),
                                sadSounds[field_5974.method_43048(sadSounds.length)],
                                class_3419.field_15251, 3.0f, 1.0f);
                        break;
                    }
                }
            }

            // While napping but not aggro, a royal within 5 blocks holds the bow and the ticks are
            // counted. After 80 the titan turns aggro anyway and that player gets a 900-tick
            // cooldown.
            if (this.method_6113() && !isAggro()) {
                class_1657 nearbyRoyal = null;
                for (class_1657 player : this.method_37908().method_8390(
                        class_1657.class, this.method_5829().method_1014(5.0),
                        p -> !p.method_7337() && !p.method_7325())) {
                    if (isRoyalPlayer(player) && !isRoyalOnCooldown(player)) {
                        nearbyRoyal = player;
                        break;
                    }
                }
                if (nearbyRoyal != null) {
                    this.method_5980(null);
                    royalBowTicks++;
                    if (royalBowTicks >= ROYAL_BOW_AGGRO_TICKS) {
                        this.setAggro(true);
                        this.aggroTicks = 40;
                        this.royalBowTicks = 0;
                        royalAggroCooldowns.put(nearbyRoyal.method_5667(),
                                method_37908().method_8510() + ROYAL_AGGRO_COOLDOWN);
                    }
                } else {
                    royalBowTicks = 0;
                }
            }

            // Non-royal, non-founder players within 12 blocks wake a napping titan into a 40-tick
            // aggro; aggroTicks <= 0 prevents restarting an aggro already counting down.
            if (this.method_6113() && !isAggro() && aggroTicks <= 0) {
                class_1657 nearbyPlayer = null;
                for (class_1657 player : this.method_37908().method_8390(
                        class_1657.class, this.method_5829().method_1014(12.0),
                        p -> !p.method_7337() && !p.method_7325())) {
                    if (!isRoyalPlayer(player) && !daot.network.ModNetworking.isFounder(player)) { nearbyPlayer = player; break; }
                }
                if (nearbyPlayer != null) {
                    this.setAggro(true);
                    this.aggroTicks = 40;
                    this.royalBowTicks = 0;
                }
            }

            // When aggro runs out the titan wakes and targets the nearest player within 12 blocks
            // that passes the same two player checks. If none does, it simply wakes with no
            // target.
            if (isAggro()) {
                if (aggroTicks > 0) { aggroTicks--; }
                else {
                    this.setAggro(false);
                    this.setSleeping(false);
                    class_1657 nearbyPlayer = this.method_37908().method_18460(this, 12.0);
                    if (nearbyPlayer != null && !nearbyPlayer.method_7337() && !nearbyPlayer.method_7325()) {
                        this.method_5980(nearbyPlayer);
                    }
                }
            }

            // The first matching case wins. Any pause state freezes movement, bloodmoon doubles
            // chase speed even for a wandering titan, then come regrouping, the owner's active
            // target at double speed, its own target at chase speed, and wander speed otherwise.
            // With a chase speed of 0.25, a bloodmoon titan moves at 0.5.
            double targetSpeed;
            if (this.method_6113() || isAggro() || isEating() || this.isEyeHurt() || this.isDead() || isCommandedStop()) {
                targetSpeed = 0;
            } else if (BloodmoonState.isActive()) {
                targetSpeed = getChaseSpeed()*2;
            } else if (VillagerTransformTracker.isRegrouping(this)) {
                targetSpeed = getChaseSpeed();
            } else if (ownerName != null && VillagerTransformTracker.hasActiveTarget(ownerName)) {
                targetSpeed = getChaseSpeed() * 2.0;
            } else if (hasTarget) {
                targetSpeed = getChaseSpeed();
            } else {
                targetSpeed = getWanderSpeed();
            }
            this.method_5996(class_5134.field_23719).method_6192(targetSpeed);

            // Commanded-stop and regrouping titans drop any target every tick.
            if ((isCommandedStop() || VillagerTransformTracker.isRegrouping(this))
                    && this.method_5968() != null) {
                this.method_5980(null);
            }

            // Within 2 blocks (squared distance under 4) the regroup ends with a commanded stop
            // and the stored facing. Farther out it sets a heading and a velocity of chase speed
            // straight at the point. Example: dx 0, dz 10 gives atan2 90 degrees minus 90, so yaw
            // 0 and velocity (0, y, chase speed).
            if (VillagerTransformTracker.isRegrouping(this)) {
                VillagerTransformTracker.RegroupTarget regTarget =
                        VillagerTransformTracker.getRegroupTarget(this);
                if (regTarget != null) {
                    double dx = regTarget.x() - this.method_23317();
                    double dz = regTarget.z() - this.method_23321();
                    double distSqr = dx * dx + dz * dz;
                    if (distSqr < 4.0) {
                        VillagerTransformTracker.clearRegroup(this);
                        this.method_5780("dannysaot_commanded_stop");
                        // Kill the residual horizontal drift.
                        this.method_18800(0, this.method_18798().method_10214(), 0);
                        float facingYaw = regTarget.facingYaw();
                        this.targetYRot = facingYaw;
                        this.method_36456(facingYaw);
                        this.field_6283 = facingYaw;
                        this.field_6241 = facingYaw;
                        this.field_5982 = facingYaw;
                    } else {
                        double dist = Math.sqrt(distSqr);
                        float desiredYaw = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90f;
                        targetYRot = desiredYaw;
                        this.method_18800(dx / dist * getChaseSpeed(), this.method_18798().method_10214(), dz / dist * getChaseSpeed());
                    }
                }
            }

            // Targets the owner's active target, looked up by UUID in this server world, unless it
            // is missing, not living, fails method_5805 or is the titan itself.
            if (ownerName != null && VillagerTransformTracker.hasActiveTarget(ownerName) && !isCommandedStop()
                    && !VillagerTransformTracker.isRegrouping(this)) {
                VillagerTransformTracker.ActiveTarget activeTarget =
                        VillagerTransformTracker.getActiveTarget(ownerName);
                class_1297 targetEntity = ((class_3218) this.method_37908())
                        .method_14190(activeTarget.targetUUID());
                if (targetEntity instanceof class_1309 living && living.method_5805() && living != this) {
                    this.method_5980(living);
                }
            }
        }

        // Counts down every server tick, whether or not a stun is active.
        if (!this.method_37908().method_8608() && this.eyeStunCooldown > 0) {
            this.eyeStunCooldown--;
        }

        if (!this.method_37908().method_8608()) {
            // When the titan is free to reach, a living target that is pluckable, rides nothing
            // and is not this titan's passenger loses a leftover being_grabbed tag, clearing the
            // stale no-pluck state before reaching.
            if (body.canReach()
                    && !this.isNightSleeping && !this.isEating() && !this.method_6113() && !this.isAggro() && !this.isEyeHurt()) {
                class_1309 lockTarget = this.method_5968();
                boolean lockHolding = lockTarget != null && !TitanReach.pluckable(lockTarget);
                if (lockTarget != null && lockTarget.method_5805() && !this.method_5626(lockTarget)
                        && !lockHolding
                        && lockTarget.method_5752().contains("dannys-aot:being_grabbed")
                        && lockTarget.method_5854() == null) {
                    lockTarget.method_5738("dannys-aot:being_grabbed");
                }
            }

            // TitanReach.tick gets the pluckable flag and a height scale of 4 for a target leaving
            // a dismounting shifter, 2 otherwise; a true return starts an eat straight at the
            // mouth.
            class_1309 reachTarget = this.method_5968();
            boolean reachHolding = !this.isEating() && !this.isEyeHurt() && !this.isDead()
                    && reachTarget != null && reachTarget.method_5805() && !this.method_5626(reachTarget);
            boolean reachPluckable = reachHolding && TitanReach.pluckable(reachTarget);
            // Longer reach for targets being ejected from a shifter titan.
            double tallScale = reachTarget != null && isTargetInEjectMode(reachTarget) ? 4.0 : 2.0;
            if (TitanReach.tick(this, "sadtitan", reachTarget, reachPluckable,
                    tallScale, 70, 50, 5)) {
                beginEatAtMouth(TitanReach.eatTarget(this, reachTarget));
            }

            // The release checks run in order each tick while eating. Once one clears
            // eatingTarget, the later ones see null and fall through.
            if (this.isEating()) {
                // Release a target that is now riding something else.
                if (this.eatingTarget != null) {
                    class_1297 riding = this.eatingTarget.method_5854();
                    if (riding != null && riding != this) {
                        this.eatingTarget.method_5738("dannys-aot:being_grabbed");
                        this.setEating(false);
                        this.setEatingTargetId(-1);
                        this.eatTicks = 0;
                        this.setEatTick(0);
                        this.grabPhaseComplete = false;
                        this.eatingTarget = null;
                    }
                }
                // Release a target that has become grab-immune.
                if (this.eatingTarget != null && TitanGrabImmunity.isImmune(this.eatingTarget)) {
                    class_1309 t = this.eatingTarget;
                    t.method_5738("dannys-aot:being_grabbed");
                    this.setEating(false);
                    this.setEatingTargetId(-1);
                    this.eatTicks = 0;
                    this.setEatTick(0);
                    this.grabPhaseComplete = false;
                    this.eatingTarget = null;
                    t.method_5848();
                    this.method_5980(null);
                }
                // Target died or was removed: finish the eat and clear the state.
                if (this.eatingTarget != null && (this.eatingTarget.method_29504() || this.eatingTarget.method_31481())) {
                    class_1309 t = this.eatingTarget;
                    if (!this.method_37908().method_8608()) {
                        t.method_5738("dannys-aot:being_grabbed");
                        TitanPowerHelper.handleEatingCompletion(this, t, (class_3218) this.method_37908());
                        // Stop if the eat killed this titan.
                        if (this.method_29504()) return;
                    }
                    this.setEating(false);
                    this.setEatingTargetId(-1);
                    this.eatTicks = 0;
                    this.setEatTick(0);
                    this.grabPhaseComplete = false;
                    this.eatingTarget = null;
                    t.method_5848();
                } else {
                // Pull phase: each tick the target gets a velocity toward the mouth point from
                // method_52538. At 2.5 blocks, speedMult 0.5 gives a 0.5 step; at 1.2 blocks, 0.24
                // is raised to the 0.3 floor; at 10 blocks the step is capped at GRAB_SPEED 1.0.
                if (!grabPhaseComplete) {
                    eatTicks++;
                    this.setEatTick(eatTicks);
                    if (eatingTarget != null && eatingTarget.method_5805()) {
                        class_243 eatPos = this.method_52538(eatingTarget);
                        class_243 currentPos = eatingTarget.method_19538();
                        class_243 toTarget = eatPos.method_1020(currentPos);
                        double distance = toTarget.method_1033();

                        // Under 1 block, or after 30 pull ticks, the target is stopped, teleported
                        // to the mouth and mounted, and eatTicks restarts at zero for the hold
                        // phase.
                        if (distance < GRAB_SNAP_THRESHOLD || eatTicks >= GRAB_TIMEOUT) {
                            eatingTarget.method_18799(class_243.field_1353);
                            eatingTarget.method_5859(eatPos.field_1352, eatPos.field_1351, eatPos.field_1350);
                            eatingTarget.method_5873(this, true);
                            grabPhaseComplete = true;
                            eatTicks = 0;
                            this.setEatTick(0);
                        } else {
                            double speedMult = Math.min(1.0, distance / 5.0);
                            double adjustedSpeed = GRAB_SPEED * Math.max(0.3, speedMult);
                            class_243 direction = toTarget.method_1029();
                            class_243 velocity = direction.method_1021(Math.min(adjustedSpeed, distance));
                            eatingTarget.method_18799(velocity);
                            eatingTarget.field_6037 = true;
                        }
                    }
                } else {
                    // Hold phase: a target for which method_5765 is false is mounted again each
                    // tick. The counter freezes under a commanded stop, so a stopped titan holds
                    // its victim without chewing.
                    if (eatingTarget != null && eatingTarget.method_5805() && !eatingTarget.method_5765()) {
                        eatingTarget.method_5873(this, true);
                    }

                    if (!this.isCommandedStop()) {
                        eatTicks++;
                        this.setEatTick(eatTicks);

                        // At 60 hold ticks the eat completes, after the damage ticks 10 through 50
                        // have landed five hits. Every non-self-injection passenger is thrown 3
                        // blocks ahead and 1 up with a 0.5 forward, 0.2 upward push; at yaw 0 the
                        // exit is at z + 3.
                        if (eatTicks >= 60) {
                            if (eatingTarget != null && !this.method_37908().method_8608()) {
                                class_1309 t = eatingTarget;
                                TitanPowerHelper.handleEatingCompletion(this, t, (class_3218) this.method_37908());
                                // Stop if the eat killed this titan.
                                if (this.method_29504()) return;
                            }
                            if (eatingTarget != null) eatingTarget.method_5738("dannys-aot:being_grabbed");
                            this.setDismountAllowed(true);
                            this.setEating(false);
                            List<class_1297> toEject = new ArrayList<>();
                            for (class_1297 passenger : method_5685()) {
                                if (isSelfInjectionPassenger(passenger)) continue;
                                toEject.add(passenger);
                            }
                            for (class_1297 passenger : toEject) {
                                float yaw = this.method_36454();
                                double yawRad = Math.toRadians(yaw);
                                double ejectX = this.method_23317() - Math.sin(yawRad) * 3.0;
                                double ejectZ = this.method_23321() + Math.cos(yawRad) * 3.0;
                                double ejectY = this.method_23318() + 1.0;
                                passenger.method_5848();
                                passenger.method_5859(ejectX, ejectY, ejectZ);
                                passenger.method_18800(-Math.sin(yawRad) * 0.5, 0.2, Math.cos(yawRad) * 0.5);
                                if (passenger instanceof class_1309 lp2) lp2.field_6037 = true;
                            }
                            this.setDismountAllowed(false);
                            this.setEatingTargetId(-1);
                            eatTicks = 0;
                            this.setEatTick(0);
                            grabPhaseComplete = false;
                            eatingTarget = null;
                            this.method_5980(null);
                        } else if (eatTicks % 10 == 0 && eatingTarget != null && eatingTarget.method_5805()) {
                            float damage = (float) ModConfig.get().pureTitanEatingDamage;
                            if (DannysAot.isUnfairPureTitans(this.method_37908())) damage *= 2.0f;
                            if (damage > 0) {
                                eatingTarget.field_6008 = 0;
                                String[] titanEatDamageTypes = {"titan_devour", "titan_food", "titan_torn"};
                                String chosenType = titanEatDamageTypes[
                                        field_5974.method_43048(titanEatDamageTypes.length)];
                                class_5321<class_8110> eatDamageKey = class_5321.method_29179(
                                        class_7924.field_42534,
                                        class_2960.method_60655("dannys-aot", chosenType));
                                class_6880<class_8110> eatDamageHolder =
                                        method_37908().method_30349().method_46762(class_7924.field_42534).method_46747(eatDamageKey);
                                class_1282 titanEatDamage = new class_1282(eatDamageHolder, this);
                                eatingTarget.method_5643(titanEatDamage, damage);
                            }
                        }
                    }
                }
                }
            } else if (eatTicks != 0) {
                if (eatingTarget != null) eatingTarget.method_5738("dannys-aot:being_grabbed");
                eatTicks = 0;
                this.setEatTick(0);
                grabPhaseComplete = false;
                this.setEatingTargetId(-1);
                eatingTarget = null;
            }
        }

        // Footsteps are worked out only on the server for a living titan that is awake, not aggro
        // and not eating. Cycle speed is 2 or 3 when rideable (sprinting) or chasing the owner's
        // target (aggressive), and 1 or 1.5 otherwise.
        if (!this.method_37908().method_8608() && this.method_5805()
                && !this.method_6113() && !isAggro() && !this.isEating()) {
            double animSpeed;
            if (isRideable) {
                animSpeed = this.isRideableSprinting() ? 3.0 : 2.0;
            } else {
                String stompOwner = VillagerTransformTracker.getOwnerName(this);
                boolean hasOwnerTarget = stompOwner != null
                        && VillagerTransformTracker.hasActiveTarget(stompOwner) && !isCommandedStop();
                if (hasOwnerTarget) {
                    animSpeed = this.method_6510() ? 3.0 : 2.0;
                } else {
                    animSpeed = this.method_6510() ? 1.5 : 1.0;
                }
            }
            // At animSpeed 1.0 a cycle is 2 seconds or 40 ticks and time is (tick mod 40) / 20, so
            // footfalls at 0.5 and 1.5 match ticks 8 to 12 and 28 to 32; at 1.5 a cycle is about
            // 26.67 ticks.
            double secondsPerCycle = 2.0 / animSpeed;
            double ticksPerCycle = secondsPerCycle * 20.0;
            double currentAnimTime = (this.field_6012 % ticksPerCycle) / 20.0 * animSpeed;

            boolean isActuallyMoving = this.method_18798().method_37268() > 0.001;
            // A rideable titan that is standing still still stomps while its rider holds input
            // above 0.01 on either axis.
            if (!isActuallyMoving && isRideable) {
                class_1309 controller = this.method_5642();
                if (controller instanceof class_1657 rider) {
                    isActuallyMoving = Math.abs(rider.field_6250) > 0.01 || Math.abs(rider.field_6212) > 0.01;
                }
            }

            if (isActuallyMoving && isAtStompKeyframe(currentAnimTime) && !isAtStompKeyframe(lastAnimationTime)) {
                triggerFootstepEffects();
            }
            lastAnimationTime = currentAnimTime;
        }

        super.method_5773();

        // After the base tick, a titan pressed to a wall in the air is lifted 0.2 per tick, but
        // only while its owner has an active target and no stop is commanded.
        if (!this.method_37908().method_8608() && this.field_5976 && !this.method_24828() && !isCommandedStop()) {
            String climbOwner = VillagerTransformTracker.getOwnerName(this);
            if (climbOwner != null && VillagerTransformTracker.hasActiveTarget(climbOwner)) {
                this.method_5784(class_1313.field_6308, new class_243(0, 0.2, 0));
            }
        }

        // A commanded-stop titan holds its facing; otherwise it turns via the body channel.
        if (!this.method_37908().method_8608() && this.isCommandedStop()) {
            this.method_36456(this.field_5982);
            this.field_6283 = this.field_5982;
            this.field_6241 = this.field_5982;
        } else if (!this.method_37908().method_8608() && !this.isEating()) {
            // While not eating, body.heading refines targetYRot and body.turn steps the yaw from
            // its previous value toward it; the body yaw copies the result. While eating, no turn
            // is applied here.
            this.method_36456(body.turn(this, this.field_5982, body.heading(this, targetYRot)));
            this.field_6283 = this.method_36454();
        }
        // Head yaw eases toward body yaw by at most method_5986 degrees per step, which is 0 when
        // the body cannot look.
        if (!this.method_37908().method_8608() && !isCommandedStop()) {
            this.field_6241 = class_3532.method_20306(this.field_6241, this.field_6283, (float) this.method_5986());
        }
    }

    protected class_1330 method_5963() {
        return new TitanBodyRotationControl(this);
    }

    @Override
    public int method_5986() {
        // No head turning while the body can't look or once dead.
        if (body != null && (!body.canLook() || this.method_29504())) return 0;
        return 60;
    }

    @Override
    public int method_20240() { return 8; }

    /**
     * Keyframes sit at 0.5 and 1.5 seconds of a 2-second cycle: a time of 0.6 is 0.1 from the left
     * footfall and matches, while 0.7 does not.
     */
    private boolean isAtStompKeyframe(double animTime) {
        double leftFootTime = 0.5;
        double rightFootTime = 1.5;
        return Math.abs(animTime - leftFootTime) < STOMP_THRESHOLD || Math.abs(animTime - rightFootTime) < STOMP_THRESHOLD;
    }

    /**
     * Recomputes the cycle time to tell the feet apart; the step is the left foot when the time
     * lies within 0.15 of 0.5.
     */
    private void triggerFootstepEffects() {
        if (this.method_37908().method_8608()) return;

        double animSpeed;
        if (isRideable) {
            animSpeed = this.isRideableSprinting() ? 3.0 : 2.0;
        } else {
            animSpeed = this.method_6510() ? 1.5 : 1.0;
        }
        double secondsPerCycle = 2.0 / animSpeed;
        double ticksPerCycle = secondsPerCycle * 20.0;
        double currentAnimTime = (this.field_6012 % ticksPerCycle) / 20.0 * animSpeed;
        boolean isLeftFoot = Math.abs(currentAnimTime - 0.5) < STOMP_THRESHOLD;

        // Feet sit 0.75 blocks to either side along (cos yaw, sin yaw), at right angles to the
        // forward direction (-sin yaw, cos yaw) used for the mouth; at yaw 0 the left foot is at x
        // - 0.75.
        double footOffset = isLeftFoot ? -0.75 : 0.75;
        float yaw = this.method_36454();
        double yawRad = Math.toRadians(yaw);

        double footX = this.method_23317() + footOffset * Math.cos(yawRad);
        double footZ = this.method_23321() + footOffset * Math.sin(yawRad);

        float baseVolume = 0.8f;
        float basePitch = 0.9f + this.field_5974.method_43057() * 0.4f;

        // Titans chasing their owner's target stomp 0.2 higher in pitch, on top of the random 0.9
        // to 1.3.
        String pitchOwner = VillagerTransformTracker.getOwnerName(this);
        if (pitchOwner != null && VillagerTransformTracker.hasActiveTarget(pitchOwner) && !isCommandedStop()) {
            basePitch += 0.2f;
        }

        this.method_37908().method_43128(null, footX, this.method_23318(), footZ,
                ModSounds.TITAN_STOMP, class_3419.field_15251, baseVolume, basePitch);

        this.setLastStompTick(this.field_6012);

        // Particles use the block 0.1 below the foot. When its method_26215 is true none appear;
        // otherwise 15 block particles spread within 0.75 of the foot.
        class_2338 groundPos = class_2338.method_49637(footX, this.method_23318() - 0.1, footZ);
        class_2680 groundState = this.method_37908().method_8320(groundPos);

        if (!groundState.method_26215()) {
            for (int i = 0; i < 15; i++) {
                double offsetX = (this.field_5974.method_43058() - 0.5) * 1.5;
                double offsetZ = (this.field_5974.method_43058() - 0.5) * 1.5;
                ((class_3218) this.method_37908()).method_14199(
                        new class_2388(class_2398.field_11217, groundState),
                        footX + offsetX, this.method_23318() + 0.1, footZ + offsetZ,
                        1, 0.0, 0.2, 0.0, 0.1);
            }
        }
    }

    /**
     * True only when the target rides an Attack, Armored, Colossal or Female titan that reports
     * isDismounting; the reach uses it to pick the taller scale.
     */
    private boolean isTargetInEjectMode(class_1297 target) {
        class_1297 vehicle = target.method_5854();
        if (vehicle instanceof AttackTitanEntity at && at.isDismounting()) return true;
        if (vehicle instanceof ArmoredTitanEntity at && at.isDismounting()) return true;
        if (vehicle instanceof ColossalTitanEntity ct && ct.isDismounting()) return true;
        if (vehicle instanceof FemaleTitanEntity ft && ft.isDismounting()) return true;
        return false;
    }

    /**
     * Skips the pull phase: the target is tagged, recorded and mounted at once with
     * grabPhaseComplete already true, so the following ticks go straight to the hold count. A null
     * target or an eat already under way makes it a no-op.
     */
    @Override
    public void beginEatAtMouth(class_1309 target) {
        if (target == null || this.isEating()) return;
        target.method_5738("dannys-aot:being_grabbed");
        target.method_5780("dannys-aot:being_grabbed");
        this.setEating(true);
        this.eatTicks = 0;
        this.setEatTick(0);
        this.eatingTarget = target;
        this.setEatingTargetId(target.method_5628());
        this.grabPhaseComplete = true;
        // Mount the target straight into the mouth.
        target.method_5873(this, true);
    }

    /**
     * Starts a pull-phase eat unless an eat is under way, the target is null, a stop is commanded,
     * or the target is a shifter, grab-immune, already riding this titan, or inside a small,
     * Fritz, generic or sad titan.
     */
    public void performEat(class_1309 target) {
        if (this.isEating() || target == null) return;
        if (this.isCommandedStop()) return;
        if (VillagerTransformTracker.isShifterTitan(target)) return;
        if (TitanGrabImmunity.isImmune(target)) return;
        if (this.method_5626(target)) return;
        class_1297 existingVehicle = target.method_5854();
        if (existingVehicle instanceof SmallTitanEntity
                || existingVehicle instanceof SmallTitan2Entity
                || existingVehicle instanceof FritzTitanEntity
                || existingVehicle instanceof TitanEntity) return;
        if (existingVehicle instanceof SadTitanEntity) return;

        target.method_5738("dannys-aot:being_grabbed");
        target.method_5780("dannys-aot:being_grabbed");
        this.setEating(true);
        this.eatTicks = 0;
        this.setEatTick(0);
        this.eatingTarget = target;
        this.setEatingTargetId(target.method_5628());
        this.grabPhaseComplete = false;

        // A target inside a shifter titan stays mounted unless that titan is dismounting.
        if (existingVehicle instanceof AttackTitanEntity at && !at.isDismounting()) return;
        if (existingVehicle instanceof ArmoredTitanEntity at && !at.isDismounting()) return;
        if (existingVehicle instanceof ColossalTitanEntity ct && !ct.isDismounting()) return;
        if (existingVehicle instanceof FemaleTitanEntity ft && !ft.isDismounting()) return;

        // For a dismounting shifter, that vehicle's dismount-allowed flag is raised only around
        // the single dismount call. Any other vehicle gets a plain dismount.
        if (existingVehicle instanceof AttackTitanEntity attackTitan) {
            attackTitan.setDismountAllowed(true);
            target.method_5848();
            attackTitan.setDismountAllowed(false);
            return;
        }
        if (existingVehicle instanceof ArmoredTitanEntity armoredTitan) {
            armoredTitan.setDismountAllowed(true);
            target.method_5848();
            armoredTitan.setDismountAllowed(false);
            return;
        }
        if (existingVehicle instanceof ColossalTitanEntity colossalTitan) {
            colossalTitan.setDismountAllowed(true);
            target.method_5848();
            colossalTitan.setDismountAllowed(false);
            return;
        }
        if (existingVehicle instanceof FemaleTitanEntity femaleTitan) {
            femaleTitan.setDismountAllowed(true);
            target.method_5848();
            femaleTitan.setDismountAllowed(false);
            return;
        }

        if (existingVehicle != null) {
            target.method_5848();
        }
    }

    /**
     * Mouth point for held entities: 1 block along (-sin yaw, cos yaw) and 1 below the titan's
     * height, so yaw 90 puts it at x - 1. For a player on a rideable titan, it is instead the base
     * rider point lowered by 0.5.
     */
    @Override
    public class_243 method_52538(class_1297 passenger) {
        if (this.isRideable && passenger instanceof class_1657) {
            class_243 pos = super.method_52538(passenger);
            return new class_243(pos.field_1352, pos.field_1351 - 0.5, pos.field_1350);
        }
        float yaw = this.method_36454();
        double yawRad = Math.toRadians(yaw);
        double forwardOffset = 1.0;
        double forwardX = -Math.sin(yawRad) * forwardOffset;
        double forwardZ = Math.cos(yawRad) * forwardOffset;
        return this.method_19538().method_1031(forwardX, this.method_17682() - 1.0, forwardZ);
    }

    /**
     * Riders of a rideable titan sit 1 block forward and 2 below the top. Otherwise the base
     * method places the passenger, then the server keeps the method_5648 flag on for living
     * self-injection players and clears it for other players whose method_5767 is set.
     */
    @Override
    public void method_5865(class_1297 passenger, class_1297.class_4738 moveFunc) {
        if (this.isRideable && passenger instanceof class_1657 rider) {
            float yawRad = (float) Math.toRadians(this.method_36454());
            double fwdX = -Math.sin(yawRad) * 1.0;
            double fwdZ = Math.cos(yawRad) * 1.0;
            double y = this.method_23318() + this.method_17682() - 2.0;
            moveFunc.accept(passenger, this.method_23317() + fwdX, y, this.method_23321() + fwdZ);
            return;
        }
        super.method_5865(passenger, moveFunc);
        if (!this.method_37908().method_8608() && !isRideable && passenger instanceof class_1657 player) {
            if (isSelfInjectionPassenger(player)) {
                if (!player.method_29504()) {
                    player.method_5648(true);
                }
            } else if (player.method_5767()) {
                player.method_5648(false);
            }
        }
    }

    /**
     * For rideable titans the rider's pose is set to class_4050.field_18076. On the server the
     * leaving entity loses self-injection status, players lose method_5648, and a rideable titan
     * removes itself as soon as any passenger leaves.
     */
    @Override
    protected void method_5793(class_1297 passenger) {
        if (this.isRideable && passenger instanceof class_1657 rider) {
            rider.method_18380(class_4050.field_18076);
        }
        super.method_5793(passenger);
        if (!this.method_37908().method_8608()) {
            selfInjectionPassengers.remove(passenger.method_5667());
            if (passenger instanceof class_1657 player) player.method_5648(false);
            if (isRideable) {
                this.method_31472();
            }
        }
    }

    /**
     * One controller with a 5-tick transition; checks run top to bottom and the first match sets
     * the animation. Rideable, dead, method_5987 sleep, eye hurt and eating therefore override
     * aggro, climbing, napping and movement.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 5, state -> {
            if (this.isRideable) {
                boolean moving = this.isRideableMoving() || this.method_18798().method_37268() > 0.0005;
                if (moving) {
                    state.getController().setAnimation(RUN_HOLD_ANIM);
                    state.getController().setAnimationSpeed(this.isRideableSprinting() ? 2.0 : 1.0);
                } else {
                    state.getController().setAnimation(IDLE_HOLD_ANIM);
                    state.getController().setAnimationSpeed(1.0);
                }
                return PlayState.CONTINUE;
            }

            // Dead titans show IDLE_ANIM frozen at speed 0.
            if (this.isDead()) {
                state.getController().setAnimation(IDLE_ANIM);
                state.getController().setAnimationSpeed(0.0);
                return PlayState.CONTINUE;
            }
            // When method_5987 holds, with no vehicle and method_24828 true, SLEEP_ANIM wins
            // before eye hurt or eating is considered.
            if (this.method_5987() && this.method_5854() == null && this.method_24828()) {
                state.getController().setAnimation(SLEEP_ANIM);
                return PlayState.CONTINUE;
            }

            // Flailing while eye-hurt: walk or run when actually moving.
            if (this.isEyeHurt() && body.isFlailing()) {
                if (this.measuredSpeedSqr() > 0.001) {
                    state.getController().setAnimation(measuredSpeedSqr() > 0.02 ? RUN_ANIM : WALK_ANIM);
                    return PlayState.CONTINUE;
                }
                state.getController().setAnimation(EYEHURT_ANIM);
                return PlayState.CONTINUE;
            }
            if (this.isEyeHurt()) {
                state.getController().setAnimation(EYEHURT_ANIM);
                return PlayState.CONTINUE;
            }

            // ── Eating / grabbing ─────────────────────────────────────
            // Eating takes priority over the movement animations below.
            if (this.isEating()) {
                // EAT_ANIM plays in every case except a commanded stop, where HOLD_ANIM is frozen
                // at speed 0.
                if (!grabPhaseComplete && this.getEatTick() <= 0) {
                    state.getController().setAnimation(EAT_ANIM);
                    state.getController().setAnimationSpeed(1.0);
                } else if (this.isCommandedStop()) {
                    state.getController().setAnimation(HOLD_ANIM);
                    state.getController().setAnimationSpeed(0.0);
                } else {
                    state.getController().setAnimation(EAT_ANIM);
                    state.getController().setAnimationSpeed(1.0);
                }
                return PlayState.CONTINUE;
            }

            if (this.isAggro()) {
                state.getController().setAnimation(AGGRO_ANIM);
                return PlayState.CONTINUE;
            }

            if (this.isTitanClimbing()) {
                state.getController().setAnimation(CLIMB_ANIM);
                return PlayState.CONTINUE;
            }

            if (this.method_6113()) {
                state.getController().setAnimation(SLEEP_ANIM);
                return PlayState.CONTINUE;
            }

            // Body-language channel: a downed titan plays a slow idle.
            if (body.isDown()) {
                state.getController().setAnimation(IDLE_ANIM);
                state.getController().setAnimationSpeed(0.4);
                return PlayState.CONTINUE;
            }

            // Movement gating uses the smoothed displacement from measuredSpeedSqr rather than the
            // velocity vector.
            boolean actuallyMoving = this.measuredSpeedSqr() > 0.001;

            if (this.method_6510() && actuallyMoving) {
                // Run faster while pursuing the owner's target, scaled by the body cadence.
                String animOwner = VillagerTransformTracker.getOwnerName(this);
                boolean pursuing = animOwner != null
                        && VillagerTransformTracker.hasActiveTarget(animOwner) && !isCommandedStop();
                // Run speed is 1, or 2 during owner pursuit, multiplied by body.cadence().
                state.getController().setAnimationSpeed((pursuing ? 2.0 : 1.0) * body.cadence());
                state.getController().setAnimation(RUN_ANIM);
                return PlayState.CONTINUE;
            }

            if (actuallyMoving || body.isTurningOnSpot()) {
                state.getController().setAnimation(WALK_ANIM);
                state.getController().setAnimationSpeed(0.8);
            } else {
                state.getController().setAnimation(IDLE_ANIM);
            }
            return PlayState.CONTINUE;
        }));
    }

    // Smoothed horizontal speed from position displacement, for animation gating.
    // Updated at most once per tick.
    private double animSpeedSqr = 0;
    private int animSpeedTick = -1;
    /**
     * Example: starting from 0 with 0.2 blocks of travel per tick, each tick adds 0.3 x 0.04 =
     * 0.012. The walk threshold of 0.001 passes at once, the run threshold of 0.02 after two ticks
     * (0.0204), and the value settles at 0.04.
     */
    private double measuredSpeedSqr() {
        if (this.field_6012 != animSpeedTick) {
            animSpeedTick = (int) this.field_6012;
            double dx = this.method_23317() - this.field_6038;
            double dz = this.method_23321() - this.field_5989;
            animSpeedSqr = animSpeedSqr * 0.7 + (dx * dx + dz * dz) * 0.3;
        }
        return animSpeedSqr;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Claims the field_18405 control flag and runs while a living target exists and no pause state
     * holds. It builds paths but moves the titan only by writing targetYRot through body.steer.
     */
    static class SadTitanChaseGoal extends class_1352 {
        private final SadTitanEntity titan;
        private int repathTimer = 0;
        private class_11 path = null;

        public SadTitanChaseGoal(SadTitanEntity titan) {
            this.titan = titan;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        @Override
        public boolean method_6264() {
            class_1309 target = this.titan.method_5968();
            return target != null && target.method_5805()
                    && !titan.method_6113() && !titan.isAggro()
                    && !titan.isEating() && !titan.isEyeHurt() && !titan.isDead()
                    && !titan.isCommandedStop()
                    && !VillagerTransformTracker.isRegrouping(titan);
        }

        @Override
        public boolean method_6266() {
            class_1309 target = this.titan.method_5968();
            return target != null && target.method_5805()
                    && !titan.method_6113() && !titan.isAggro()
                    && !titan.isEating() && !titan.isEyeHurt() && !titan.isDead()
                    && !titan.isCommandedStop()
                    && !VillagerTransformTracker.isRegrouping(titan);
        }

        @Override
        public void method_6269() {
            titan.setCharging(true);
            repathTimer = 0;
            path = null;
        }

        @Override
        public void method_6270() {
            path = null;
            titan.setCharging(false);
        }

        @Override
        public void method_6268() {
            class_1309 target = this.titan.method_5968();
            if (target == null || !target.method_5805()) return;

            // Repaths every 10 ticks toward TitanDifficulty.aimBlock when TitanDifficulty
            // predicts, otherwise every 30 ticks straight at the target; the first tick always
            // repaths because the timer starts at 0.
            if (--repathTimer <= 0) {
                boolean predicts = TitanDifficulty.get().predicts;
                repathTimer = predicts ? 10 : 30;
                path = predicts
                        ? titan.method_5942().method_6348(TitanDifficulty.aimBlock(titan, target), 0)
                        : titan.method_5942().method_6349(target, 0);
            }
            // Steer toward a path node a few steps ahead, falling back to the aim point.
            class_243 aim = TitanDifficulty.aim(titan, target);
            double moveX = aim.field_1352;
            double moveZ = aim.field_1350;
            // Nodes closer than the titan's width, or 1.5 blocks for narrow titans (2.25 squared),
            // are consumed. Steering then aims three nodes ahead, clamped to the last node: index
            // 5 of a 7-node path aims at node 6.
            if (path != null && !path.method_46()) {
                double width = titan.method_17681();
                double advanceDistSqr = Math.max(width * width, 2.25D);
                while (!path.method_46()) {
                    class_9 node = path.method_29301();
                    double nodeDx = node.field_40 + 0.5 - titan.method_23317();
                    double nodeDz = node.field_38 + 0.5 - titan.method_23321();
                    if (nodeDx * nodeDx + nodeDz * nodeDz < advanceDistSqr) path.method_44();
                    else break;
                }
                if (!path.method_46()) {
                    int currentIdx  = path.method_39();
                    int lookaheadIdx = Math.min(currentIdx + 3, path.method_38() - 1);
                    class_9 aheadNode = path.method_40(lookaheadIdx);
                    moveX = aheadNode.field_40 + 0.5;
                    moveZ = aheadNode.field_38 + 0.5;
                }
            }
            // body.steer gets the straight-line distance to the target itself, separate from the
            // node being steered at.
            double gateDx = target.method_23317() - titan.method_23317();
            double gateDz = target.method_23321() - titan.method_23321();
            titan.targetYRot = titan.body.steer(titan,
                    titan.targetYRot, moveX, moveZ,
                    Math.sqrt(gateDx * gateDx + gateDz * gateDz),
                    titan.method_45325(class_5134.field_23719), true);
        }

        @Override
        public boolean method_38846() {
            return true;
        }
    }

    /**
     * Picks a random point 5 to 25 blocks away and heads for it for up to 100 ticks. It gives up
     * within 2 blocks, when stuck, or when a target or pause state appears, and a cooldown of 40
     * to 119 ticks follows every run.
     */
    static class SadTitanWanderGoal extends class_1352 {
        private final SadTitanEntity titan;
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

        public SadTitanWanderGoal(SadTitanEntity titan) {
            this.titan = titan;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        @Override
        public boolean method_6264() {
            if (titan.method_5968() != null) return false;
            if (titan.method_6113() || titan.isAggro() || titan.isEating() || titan.isEyeHurt() || titan.isDead() || titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(titan)) return false;

            // The cooldown drops by one only when method_6264 is polled, so it runs down at the
            // goal selector's polling rate.
            if (wanderCooldown > 0) { wanderCooldown--; return false; }

            class_243 currentPos = titan.method_19538();
            double angle = titan.field_5974.method_43058() * Math.PI * 2;
            double distance = 5.0 + titan.field_5974.method_43058() * WANDER_RANGE;
            double targetX = currentPos.field_1352 + Math.cos(angle) * distance;
            double targetZ = currentPos.field_1350 + Math.sin(angle) * distance;
            wanderTarget = currentPos.method_1031(targetX - currentPos.field_1352, 0,
                    targetZ - currentPos.field_1350);
            return true;
        }

        @Override
        public void method_6269() {
            wanderTicks = 0; stuckTicks = 0;
            lastPosition = titan.method_19538();
            if (wanderTarget != null) {
                path = titan.method_5942().method_6348(class_2338.method_49638(wanderTarget), 0);
            }
        }

        @Override
        public boolean method_6266() {
            if (titan.method_5968() != null) return false;
            if (titan.method_6113() || titan.isAggro() || titan.isEating() || titan.isEyeHurt() || titan.isDead() || titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(titan)) return false;
            if (wanderTicks >= MAX_WANDER_TICKS || stuckTicks >= STUCK_THRESHOLD) return false;
            if (wanderTarget != null && titan.method_19538().method_1025(wanderTarget) < ARRIVAL_THRESHOLD * ARRIVAL_THRESHOLD)
                return false;
            return wanderTarget != null;
        }

        @Override
        public void method_6270() {
            wanderTarget = null; path = null;
            wanderCooldown = MIN_WANDER_COOLDOWN
                    + titan.field_5974.method_43048(MAX_WANDER_COOLDOWN - MIN_WANDER_COOLDOWN);
        }

        @Override
        public void method_6268() {
            if (wanderTarget == null) return;
            wanderTicks++;
            if (wanderTicks >= MAX_WANDER_TICKS) return;

            // Every 10 ticks the titan must have moved at least 1 block since the last check.
            // Three misses in a row reach STUCK_THRESHOLD 30 and method_6266 ends the run.
            if (wanderTicks % 10 == 0 && lastPosition != null) {
                if (titan.method_19538().method_1025(lastPosition) < 1.0) stuckTicks += 10;
                else stuckTicks = 0;
                lastPosition = titan.method_19538();
                if (stuckTicks >= STUCK_THRESHOLD) return;
            }

            double moveX = wanderTarget.field_1352;
            double moveZ = wanderTarget.field_1350;
            if (path != null && !path.method_46()) {
                double width = titan.method_17681();
                double advanceDistSqr = Math.max(width * width, 2.25D);
                while (!path.method_46()) {
                    class_9 node = path.method_29301();
                    double nodeDx = node.field_40 + 0.5 - titan.method_23317();
                    double nodeDz = node.field_38 + 0.5 - titan.method_23321();
                    if (nodeDx * nodeDx + nodeDz * nodeDz < advanceDistSqr) path.method_44();
                    else break;
                }
                if (!path.method_46()) {
                    int currentIdx  = path.method_39();
                    int lookaheadIdx = Math.min(currentIdx + 3, path.method_38() - 1);
                    class_9 aheadNode = path.method_40(lookaheadIdx);
                    moveX = aheadNode.field_40 + 0.5;
                    moveZ = aheadNode.field_38 + 0.5;
                }
            }
            double gateDx = wanderTarget.field_1352 - titan.method_23317();
            double gateDz = wanderTarget.field_1350 - titan.method_23321();
            // Steering uses getWanderSpeed rather than the attribute, with the distance to the
            // final wander point.
            titan.targetYRot = titan.body.steer(titan,
                    titan.targetYRot, moveX, moveZ,
                    Math.sqrt(gateDx * gateDx + gateDz * gateDz),
                    getWanderSpeed());
        }

        @Override
        public boolean method_38846() {
            return true;
        }
    }

    /**
     * Starts with a 1-in-1000 chance per check when nothing else is happening and lasts 200 to
     * 2399 ticks. Continuing ignores eating and commanded stop, but a target, aggro, eye hurt,
     * death or night sleep end it early.
     */
    static class SadTitanSleepGoal extends class_1352 {
        private final SadTitanEntity titan;
        private int sleepDuration = 0;
        private int sleepTimer = 0;

        public SadTitanSleepGoal(SadTitanEntity titan) {
            this.titan = titan;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        @Override
        public boolean method_6264() {
            if (titan.isNightSleeping() || titan.method_5968() != null || titan.isEating() || titan.isEyeHurt() || titan.isDead() || titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(titan)) return false;
            if (titan.field_5974.method_43048(1000) == 0) {
                sleepDuration = 200 + titan.field_5974.method_43048(2200);
                sleepTimer = 0;
                return true;
            }
            return false;
        }

        @Override
        public boolean method_6266() {
            if (titan.isNightSleeping() || titan.method_5968() != null || titan.isEyeHurt() || titan.isDead()) return false;
            if (titan.isAggro()) return false;
            return sleepTimer < sleepDuration;
        }

        @Override
        public void method_6269() {
            titan.setSleeping(true);
            titan.method_5942().method_6340();
        }

        @Override
        public void method_6270() {
            titan.setSleeping(false);
            sleepTimer = 0;
        }

        @Override
        public void method_6268() { sleepTimer++; }
    }

    /**
     * Owns the field_18408 control flag. It scans at most once per 20 polls when starting,
     * re-picks the closest candidate every 20 ticks while running, and clears the target when
     * stopped.
     */
    static class SadTitanFindTargetGoal extends class_1352 {
        private final SadTitanEntity titan;
        private int searchCooldown = 0;
        private int retargetCooldown = 0;

        public SadTitanFindTargetGoal(SadTitanEntity titan) {
            this.titan = titan;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
        }

        /**
         * Scans living entities in a box of the field_23717 range, within 30 blocks vertically,
         * and keeps the nearest player, villager and pillager. Players pass extra filters; the
         * other two kinds only need to be in the box. Ties go to players, then villagers, because
         * each later kind must be strictly closer.
         */
        private class_1309 findClosestTarget() {
            double range = titan.method_45325(class_5134.field_23717);
            class_238 searchBox = titan.method_5829().method_1014(range);

            class_1657 nearestPlayer = null;
            double nearestPlayerDist = Double.MAX_VALUE;
            class_3988 nearestVillager = null;
            double nearestVillagerDist = Double.MAX_VALUE;
            class_1604 nearestPillager = null;
            double nearestPillagerDist = Double.MAX_VALUE;

            String ownerName = VillagerTransformTracker.getOwnerName(titan);

            for (class_1309 entity : titan.method_37908().method_18467(class_1309.class, searchBox)) {
                double yDiff = entity.method_23318() - titan.method_23318();
                if (yDiff > 30.0 || yDiff < -30.0) continue;

                if (entity instanceof class_1657 player) {
                    if (player.method_7337() || player.method_7325() || titan.isSelfInjectionPassenger(player) || titan.method_5626(player)) continue;
                    class_1297 vehicle = player.method_5854();
                    if (vehicle instanceof SmallTitanEntity || vehicle instanceof SmallTitan2Entity || vehicle instanceof FritzTitanEntity || vehicle instanceof TitanEntity || vehicle instanceof SadTitanEntity) continue;
                    if (ownerName != null && player.method_5477().getString().equals(ownerName)) continue;
                    double dist = titan.method_5739(player);
                    double effectiveRange = range;
                    // A raised hood shrinks that player's detection range to two thirds, so 60
                    // becomes 40 blocks.
                    if (HoodTracker.isHoodUp(player)) {
                        effectiveRange = range * 0.6666666666666666;
                    }
                    if (dist > effectiveRange) continue;
                    if (dist < nearestPlayerDist) { nearestPlayerDist = dist; nearestPlayer = player; }
                } else if (entity instanceof class_3988 villager) {
                    double dist = titan.method_5739(villager);
                    if (dist < nearestVillagerDist) { nearestVillagerDist = dist; nearestVillager = villager; }
                } else if (entity instanceof class_1604 pillager) {
                    double dist = titan.method_5739(pillager);
                    if (dist < nearestPillagerDist) { nearestPillagerDist = dist; nearestPillager = pillager; }
                }
            }

            class_1297 nearest = null;
            double closestDist = Double.MAX_VALUE;
            if (nearestPlayer != null && nearestPlayerDist < closestDist) { closestDist = nearestPlayerDist; nearest = nearestPlayer; }
            if (nearestVillager != null && nearestVillagerDist < closestDist) { closestDist = nearestVillagerDist; nearest = nearestVillager; }
            if (nearestPillager != null && nearestPillagerDist < closestDist) { nearest = nearestPillager; }
            return nearest != null && ((class_1309) nearest).method_5805() ? (class_1309) nearest : null;
        }

        @Override
        public boolean method_6264() {
            if (titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(titan)) return false;
            if (titan.method_6113() || titan.isAggro()) return false;
            String ownerName = VillagerTransformTracker.getOwnerName(titan);
            // While the owner has an active target, targeting is left to the tick logic instead of
            // this goal.
            if (VillagerTransformTracker.hasActiveTarget(ownerName)) return false;
            if (searchCooldown > 0) { searchCooldown--; return false; }
            searchCooldown = 20;
            class_1309 target = findClosestTarget();
            if (target != null) { titan.method_5980(target); return true; }
            return false;
        }

        @Override
        public boolean method_6266() {
            if (titan.isCommandedStop() || VillagerTransformTracker.isRegrouping(titan)) return false;
            String ownerName = VillagerTransformTracker.getOwnerName(titan);
            if (VillagerTransformTracker.hasActiveTarget(ownerName)) return false;
            class_1309 target = titan.method_5968();
            if (target == null || !target.method_5805()) return false;
            // A player target whose method_7337 or method_7325 turns true, or who boards one of
            // the listed titan vehicles, is dropped at once rather than at the next scan.
            if (target instanceof class_1657 player) {
                if (player.method_7337() || player.method_7325()) { titan.method_5980(null); return false; }
                class_1297 vehicle = player.method_5854();
                if (vehicle instanceof SmallTitanEntity || vehicle instanceof SmallTitan2Entity || vehicle instanceof FritzTitanEntity || vehicle instanceof TitanEntity || vehicle instanceof SadTitanEntity) { titan.method_5980(null); return false; }
            }
            return true;
        }

        @Override
        public void method_6268() {
            if (retargetCooldown > 0) { retargetCooldown--; return; }
            retargetCooldown = 20;
            class_1309 closest = findClosestTarget();
            if (closest != null && closest != titan.method_5968()) titan.method_5980(closest);
        }

        @Override
        public void method_6270() { titan.method_5980(null); }
    }

    @Override
    public boolean method_6121(class_1297 target) { return super.method_6121(target); }

    /**
     * Updates the body channel first, passing whether movement is paused. In the method_5799 or
     * method_5771 case it moves with its own factors: 0.6 on the ground and 0.35 off it, then
     * damping by 0.91 horizontally on the ground, or by 0.8 with the gravity attribute subtracted
     * in the air.
     */
    @Override
    public void method_6091(class_243 travelVector) {
        // Update the body channel before moving.
        if (!this.method_37908().method_8608()) {
            body.beforeTravel(this,
                    this.method_5987() || this.isDead()
                            || this.isCommandedStop() || VillagerTransformTracker.isRegrouping(this),
                    getWanderSpeed());
        }
        if (this.method_5799() || this.method_5771()) {
            float speedFactor = this.method_24828() ? 0.6f : 0.35f;
            this.method_5724(this.method_6029() * speedFactor, travelVector);
            this.method_5784(class_1313.field_6308, this.method_18798());
            class_243 vel = this.method_18798();
            if (this.method_24828()) {
                this.method_18800(vel.field_1352 * 0.91, vel.field_1351 * 0.98, vel.field_1350 * 0.91);
            } else {
                double gravity = this.method_45325(class_5134.field_49078);
                this.method_18800(vel.field_1352 * 0.8, (vel.field_1351 - gravity) * 0.8, vel.field_1350 * 0.8);
            }
        } else {
            super.method_6091(travelVector);
        }
    }

    /**
     * The first shifter found within 1 block of the box takes 10 from a mob attack source, and the
     * 40-tick cooldown starts; only one is hit per check.
     */
    private int contactDamageCooldown = 0;

    private void tickContactDamage() {
        if (this.method_29504()) return;
        for (class_1309 entity : this.method_37908().method_8390(class_1309.class,
                this.method_5829().method_1014(1.0),
                e -> e != this && (
                        e instanceof AttackTitanEntity || e instanceof ArmoredTitanEntity
                                || e instanceof ColossalTitanEntity || e instanceof FemaleTitanEntity
                                || e instanceof BeastTitanEntity || e instanceof WarhammerTitanEntity)
        )) {
            entity.method_5643(this.method_48923().method_48812(this), 10.0f);
            contactDamageCooldown = 40;
            break;
        }
    }

    @Override
    public boolean method_5810() { return false; }

    /**
     * method_6087 and method_5697 do nothing here, leaving entity pushing to
     * TitanSlideHelper.titanPushEntities after the base step.
     */
    @Override
    protected void method_6070() {
        super.method_6070();
        TitanSlideHelper.titanPushEntities(this);
    }

    @Override
    protected void method_6087(class_1297 entity) { }

    @Override
    public void method_5697(class_1297 entity) { }

    /**
     * The base method is not called; only the field_6213 counter advances here before TitanBody
     * takes over.
     */
    @Override
    protected void method_6108() {
        this.field_6213++;
        // Corpse handling is delegated to TitanBody.
        daot.TitanBody.tickCorpse(this);
    }

    @Override
    public class_238 method_5830() {
        return body.cullBox(this, super.method_5830());
    }

    // No collision while dead, downed or regrouping.
    public boolean method_30948() {
        if (this.isDead()) return false;
        if (body.isDown()) return false;
        if (this.method_5752().contains("dannysaot_regroup_no_collision")) return false;
        return true;
    }

    /**
     * Walks the whole player list and returns on the first match, so one nearby syringe holder is
     * enough.
     */
    @Override
    public boolean method_5863() {
        if (isDead()) return false;
        // Only pickable for players within 6 blocks holding an empty syringe.
        for (class_1657 player : this.method_37908().method_18456()) {
            if (player.method_5739(this) > 6.0D) continue;
            if (player.method_6047().method_7909() instanceof EmptySyringeItem
                    || player.method_6079().method_7909() instanceof EmptySyringeItem) return true;
        }
        return false;
    }

    // Climbs while pressed against a wall, except during the climb cooldown.
    @Override
    public boolean method_6101() {
        if (this.climbCooldownTicks > 0) return false;
        return field_5976;
    }

    /**
     * Synced result of the tick's climb state machine, read by the animation controller. It
     * differs from method_6101, which reflects wall contact outside the cooldown.
     */
    public boolean isTitanClimbing() {
        return this.field_6011.method_12789(DATA_IS_CLIMBING);
    }
}
