/*
 * Runs a pure titan on both sides. The server ticks its goals, TitanBody movement, the TitanReach
 * arm grab and eating, then writes the results into synced data entries; the client reads those
 * entries to follow the body state and to pick the GeckoLib animation. On a server-side initial
 * spawn the loaded-titan cap is checked first. A titan past the cap is discarded before any hitbox
 * exists; otherwise a nape hitbox and an eye hitbox are spawned at its position, linked back to
 * it, and discarded again when the titan is removed. FindTargetGoal sets the target, and ChaseGoal
 * turns it into a heading in targetYRot that each server tick turns the body toward. Eating starts
 * when TitanReach reports a catch, and the stun, death, completion and lost-victim paths all end
 * it through cancelEating.
 */
package daot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1352;
import net.minecraft.class_1376;
import net.minecraft.class_1399;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The common pure titan: hunts the nearest player, reaches for it with its arms (TitanReach),
 * eats what it catches, is stunned through its eye hitbox and dies through its nape hitbox.
 * The other pure titan kinds build on it.
 */
public class TitanEntity extends class_1588 implements GeoEntity, EyeHurtTitan, GrabbingTitan, HeavyTitan {

    /**
     * These are synced flags that the server writes and the client reads: dead, stunned through
     * the eye, eating, the eaten entity's id (-1 for none), dismount allowed, and the TitanBody
     * flag word that the client's body follows.
     */
    private static final class_2940<Boolean> DATA_IS_DEAD = class_2945.method_12791(TitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_IS_EYE_HURT = class_2945.method_12791(TitanEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DATA_IS_EATING = class_2945.method_12791(TitanEntity.class, class_2943.field_13323);
    private static final class_2940<Integer> DATA_EATING_TARGET_ID = class_2945.method_12791(TitanEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> DATA_DISMOUNT_ALLOWED = class_2945.method_12791(TitanEntity.class, class_2943.field_13323);
    private static final class_2940<Integer> DATA_BODY = class_2945.method_12791(TitanEntity.class, class_2943.field_13327);

    /**
     * Four looping poses plus a one-shot eat; registerControllers chooses among them each frame.
     */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation EAT_ANIM = RawAnimation.begin().thenPlay("eat");
    private static final RawAnimation EYEHURT_ANIM = RawAnimation.begin().thenLoop("eyehurt");

    /** Loaded titans allowed per player online; the cap never drops below one player's share. */
    private static final int MAX_TITANS_PER_PLAYER = 10;
    /**
     * Both are in ticks. A stun lasts 100 ticks (five seconds at 20 ticks a second), and a victim
     * is held 60 ticks before it is done with.
     */
    private static final int EYE_HURT_DURATION = 100;
    private static final int EAT_DURATION = 60;

    /** Titans that check the cap (these, the Sad titan, Connie's father) loaded on a server; weak, so an unloaded world's titans drop out. */
    static final Set<class_1588> LOADED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /** The game tick each world last gave a natural titan spawn. */
    private static final Map<class_3218, Long> SPAWN_CLAIMS = new WeakHashMap<>();

    /**
     * GeckoLib's per-entity animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Movement and turning state. Its tick and flags run on the server, and the client copies the
     * synced flags into its own instance.
     */
    private final TitanBody body = new TitanBody();
    private final Set<UUID> selfInjectionPassengers = new HashSet<>();
    /**
     * Hitboxes spawned during the server-side spawn setup. They are null on the client, before
     * spawn, or when a kind's factory returns null.
     */
    private class_1308 napeEntity;
    private class_1308 eyeEntity;
    /**
     * The victim being eaten, held on the server only; its id is mirrored in
     * DATA_EATING_TARGET_ID.
     */
    private class_1309 eatingTarget;
    private int eatTicks;
    private int eyeHurtTicks;
    /**
     * The heading in degrees that ChaseGoal writes and each server tick turns the body toward. It
     * starts at the yaw the titan is built with.
     */
    private float targetYRot;

    public TitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
        this.targetYRot = method_36454();
    }

    public static class_5132.class_5133 createAttributes() {
        // Health is 100 and follow range is 60; that follow range is also the radius
        // FindTargetGoal searches.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23719, 0.12)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 60.0)
                .method_26868(class_5134.field_47761, 1.5)
                .method_26868(class_5134.field_47760, 1.0);
    }

    /** The cap on loaded titans for this many players online. */
    public static int getEffectiveMaxTitans(int playerCount) {
        // Zero players and one player both give 10; three players give 30.
        return MAX_TITANS_PER_PLAYER * Math.max(1, playerCount);
    }

    public static int getLoadedTitanCount() {
        // The lock covers the prune and the count together, so the size never includes a titan
        // that was removed but is still referenced.
        synchronized (LOADED) {
            LOADED.removeIf(titan -> titan.method_31481());
            return LOADED.size();
        }
    }

    /** At most one natural titan spawn per world and game tick: the first caller of a tick claims it. */
    public static synchronized boolean tryClaimSpawnTick(class_5425 level) {
        // put stores this tick and hands back the last claim. The first caller at game tick 500
        // gets null or an older tick and claims the spawn; a second caller in tick 500 gets 500
        // back and is refused. The class-level lock guards the WeakHashMap.
        Long last = SPAWN_CLAIMS.put(level.method_8410(), level.method_8410().method_8510());
        return last == null || last != level.method_8410().method_8510();
    }

    @Override
    public TitanBody titanBody() {
        return body;
    }

    /** The arm rig this titan reaches with (see TitanArmRig). */
    protected String reachGeoName() {
        // Mario titans share this class and get their own rig; every other kind that does not
        // override this uses puretitan.
        return this.method_5864() == DannysAot.MARIO_TITAN ? "mario_titan" : "puretitan";
    }

    protected double getWanderSpeed() {
        return ModConfig.get().smallTitanWanderSpeed;
    }

    protected double getChaseSpeed() {
        return ModConfig.get().smallTitanChaseSpeed;
    }

    protected RawAnimation getRunAnimation() {
        return RUN_ANIM;
    }

    protected class_1308 createNapeHitbox() {
        return new TitanNapeEntity(DannysAot.TITAN_NAPE, this.method_37908());
    }

    protected class_1308 createEyeHitbox() {
        return new TitanEyeEntity(DannysAot.TITAN_EYE, this.method_37908());
    }

    /** Links a fresh hitbox to this titan; kinds with their own hitbox classes link theirs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void attachHitbox(class_1308 hitbox) {
        // TitanHitboxEntity parts and TitanEyeEntity eyes are linked to this titan; a hitbox of
        // any other type stays unlinked unless a subclass overrides this method.
        if (hitbox instanceof TitanHitboxEntity part) part.setParentTitan(this);
        else if (hitbox instanceof TitanEyeEntity eye) eye.setParentTitan(this);
    }

    private class_1308 spawnHitbox(class_1308 hitbox) {
        // A kind without this hitbox returns null from its factory, and the field then stays null.
        if (hitbox == null) return null;
        attachHitbox(hitbox);
        // The hitbox is placed at the titan's position before it is added to the world.
        hitbox.method_5814(this.method_23317(), this.method_23318(), this.method_23321());
        this.method_37908().method_8649(hitbox);
        return hitbox;
    }

    @Override
    public class_1315 method_5943(class_5425 level, class_1266 difficulty, class_3730 spawnType, class_1315 spawnData) {
        // The cap, the hitboxes and the speed are server work; the client goes straight to
        // persistence and the vanilla spawn setup.
        if (!this.method_37908().method_8608()) {
            // A level that is not a server world counts as one player, giving a cap of 10.
            int players = this.method_37908() instanceof class_3218 sl ? sl.method_18456().size() : 1;
            // Over the cap only the egg, command, event and reinforcement spawns go through.
            if (getLoadedTitanCount() >= getEffectiveMaxTitans(players)
                    && spawnType != class_3730.field_16465 && spawnType != class_3730.field_16462
                    && spawnType != class_3730.field_16468 && spawnType != class_3730.field_16467) {
                // The titan is discarded before hitboxes are made or the vanilla setup runs, so
                // nothing is left to clean up.
                this.method_31472();
                return spawnData;
            }
            napeEntity = spawnHitbox(createNapeHitbox());
            eyeEntity = spawnHitbox(createEyeHitbox());
            // Base speed starts at the wander speed; each server tick rewrites it from the titan's
            // state.
            this.method_5996(class_5134.field_23719).method_6192(getWanderSpeed());
        }
        // The titan is made persistent, so vanilla despawn rules leave it alone.
        this.method_5971();
        return super.method_5943(level, difficulty, spawnType, spawnData);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Super's entries are defined first. These defaults mean alive, not stunned, not eating,
        // no victim (-1), dismount blocked, and no body flags.
        super.method_5693(builder);
        builder.method_56912(DATA_IS_DEAD, false);
        builder.method_56912(DATA_IS_EYE_HURT, false);
        builder.method_56912(DATA_IS_EATING, false);
        builder.method_56912(DATA_EATING_TARGET_ID, -1);
        builder.method_56912(DATA_DISMOUNT_ALLOWED, false);
        builder.method_56912(DATA_BODY, 0);
    }

    @Override
    protected void method_5959() {
        // Chasing outranks looking at players within 40 blocks and looking around. For targets,
        // retaliation against an attacker is tried before the nearest-player scan.
        this.field_6201.method_6277(1, new ChaseGoal(this));
        this.field_6201.method_6277(4, new TitanLookAtPlayerGoal(this, 40.0));
        this.field_6201.method_6277(5, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new FindTargetGoal(this));
    }

    @Override
    public void method_5980(class_1309 target) {
        // Any target set through this method passes this check, so a founder never becomes the
        // target; the target is cleared instead.
        super.method_5980(daot.network.ModNetworking.isFounder(target) ? null : target);
    }

    @Override
    public void method_5773() {
        // The client only mirrors the server's body flags; all the decisions below are made on the
        // server.
        if (this.method_37908().method_8608()) {
            body.follow(this.field_6011.method_12789(DATA_BODY));
        } else {
            // Adding an entity to a set that already holds it changes nothing, so doing this every
            // tick keeps each ticking server titan counted toward the cap.
            LOADED.add(this);
            class_1309 target = this.method_5968();
            boolean hasTarget = target != null && target.method_5805();
            // A dead target is dropped, so the goals and the reach see no target.
            if (!hasTarget && target != null) this.method_5980(null);
            this.method_19540(hasTarget);
            // The body ticks with the current stun and eating state, then its flags go to the
            // synced entry that the client follows.
            body.tick(this, hasTarget, isEating(), isEyeHurt(), false);
            this.field_6011.method_12778(DATA_BODY, body.flags());
            // This counts down the 100-tick stun; the flag clears once the count reaches zero.
            if (isEyeHurt() && --eyeHurtTicks <= 0) setEyeHurt(false);
            // Speed is zero while eating, stunned or dead. It is the chase speed with a live
            // target and the wander speed otherwise.
            this.method_5996(class_5134.field_23719).method_6192(
                    isEating() || isEyeHurt() || isDead() ? 0.0 : hasTarget ? getChaseSpeed() : getWanderSpeed());

            // The target is read again because it may have been cleared just above.
            class_1309 reachTarget = this.method_5968();
            // A grab is tried only when the titan is free and alive, and the target is alive, is
            // not already riding the titan, and is allowed by TitanReach to be plucked.
            boolean grab = !isEating() && !isEyeHurt() && !isDead() && reachTarget != null
                    && reachTarget.method_5805() && !this.method_5626(reachTarget) && TitanReach.pluckable(reachTarget);
            // TitanReach returns true when the arm brings the target in; whatever eatTarget then
            // hands back is eaten, and beginEatAtMouth ignores null.
            if (TitanReach.tick(this, reachGeoName(), reachTarget, grab, 2.0, 70, 50, 5)) {
                beginEatAtMouth(TitanReach.eatTarget(this, reachTarget));
            }
            // The eat step runs after a possible new catch, so a victim caught this tick is
            // already counted on this tick.
            if (isEating()) tickEating();
        }
        super.method_5773();
        // Turning runs after the vanilla tick. An eating titan keeps its facing, and the body yaw
        // is snapped to the yaw.
        if (!this.method_37908().method_8608() && !isEating()) {
            this.method_36456(body.turn(this, this.field_5982, body.heading(this, targetYRot)));
            this.field_6283 = this.method_36454();
        }
    }

    /** Bites every 10 ticks; after 60 ticks in the mouth the victim is done with and let go. */
    private void tickEating() {
        // eatTicks counts up from 0. Bites land at 10, 20, 30, 40 and 50, and at 60 the victim is
        // finished: five bites in all unless it dies first.
        class_1309 victim = eatingTarget;
        // A victim that is gone or immune to titan grabs ends the meal without the completion
        // step.
        if (victim == null || victim.method_31481() || TitanGrabImmunity.isImmune(victim)) {
            cancelEating();
            return;
        }
        // A dead victim short-circuits the count and is completed at once.
        if (victim.method_29504() || ++eatTicks >= EAT_DURATION) {
            victim.method_5738("dannys-aot:being_grabbed");
            TitanPowerHelper.handleEatingCompletion(this, victim, (class_3218) this.method_37908());
            cancelEating();
            // The target is cleared after the meal, so FindTargetGoal picks a new one.
            this.method_5980(null);
            return;
        }
        // The victim is forced back onto the titan if it got off.
        if (victim.method_5854() != this) victim.method_5873(this, true);
        if (eatTicks % 10 == 0) {
            float damage = (float) ModConfig.get().pureTitanEatingDamage;
            // Unfair mode doubles each bite, so a configured 4 becomes 8; a configured value of 0
            // or less skips the bites.
            if (DannysAot.isUnfairPureTitans(this.method_37908())) damage *= 2.0f;
            if (damage > 0) {
                // The hurt cooldown is reset so each bite lands even inside the victim's
                // invulnerable window.
                victim.field_6008 = 0;
                victim.method_5643(this.method_48923().method_48812(this), damage);
            }
        }
    }

    @Override
    public void method_6091(class_243 travelVector) {
        // On the server, TitanBody gets to act on the movement, given the dead flag and the wander
        // speed, before vanilla travel moves the titan.
        if (!this.method_37908().method_8608()) body.beforeTravel(this, isDead(), getWanderSpeed());
        super.method_6091(travelVector);
    }

    /** Only the nape path (a Float.MAX_VALUE hit) hurts a pure titan; its victim cannot land it. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Any other amount is ignored outright, as is any hit on a titan already marked dead.
        if (amount != Float.MAX_VALUE || isDead()) return false;
        if (isEating() && source.method_5529() == eatingTarget) return false;
        return super.method_5643(source, amount);
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        if (!this.method_37908().method_8608()) {
            // The dead flag, the meal and the stun are settled on the server before vanilla death
            // handling runs.
            setDead(true);
            cancelEating();
            setEyeHurt(false);
            // Passengers are dismounted from a copy of the list, since each dismount changes the
            // passenger list being walked.
            for (class_1297 passenger : new ArrayList<>(this.method_5685())) passenger.method_5848();
        }
        super.method_6078(damageSource);
    }

    @Override
    protected void method_6108() {
        // This replaces vanilla death ticking. Super is not called, so the death counter grows
        // while what happens to the body is left to TitanBody.tickCorpse.
        this.field_6213++;
        TitanBody.tickCorpse(this);
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // The hitboxes go with the titan, and the titan leaves the cap set at once instead of
        // waiting for removeIf.
        if (napeEntity != null && !napeEntity.method_31481()) napeEntity.method_31472();
        if (eyeEntity != null && !eyeEntity.method_31481()) eyeEntity.method_31472();
        LOADED.remove(this);
        super.method_5650(reason);
    }

    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        // Titans take no fall damage.
        return false;
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        // A titan never despawns for being far from players.
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    /** Victims sit one block in front of the titan, one block below its top. */
    @Override
    public class_243 method_52538(class_1297 passenger) {
        // Yaw 0 puts the victim at +1 Z and yaw 90 at -1 X; the height is the titan's height minus
        // one.
        double yaw = Math.toRadians(this.method_36454());
        return this.method_19538().method_1031(-Math.sin(yaw), this.method_17682() - 1.0, Math.cos(yaw));
    }

    @Override
    public void triggerEyeHurt() {
        // The call is ignored on the client, on a dead titan and during a stun, so a second eye
        // hit does not restart the 100 ticks.
        if (this.method_37908().method_8608() || isDead() || isEyeHurt()) return;
        setEyeHurt(true);
        eyeHurtTicks = EYE_HURT_DURATION;
        // A stunned titan lets go of its victim and its target.
        TitanReach.letGo(this);
        cancelEating();
        this.method_5980(null);
    }

    @Override
    public void beginEatAtMouth(class_1309 target) {
        // Only one victim is eaten at a time, and a null catch does nothing.
        if (target == null || isEating()) return;
        // The tag marks the victim as held; both tickEating's completion and cancelEating remove
        // it again.
        target.method_5780("dannys-aot:being_grabbed");
        eatingTarget = target;
        eatTicks = 0;
        setEating(true);
        // The id is synced so clients know which entity is in the mouth.
        this.field_6011.method_12778(DATA_EATING_TARGET_ID, target.method_5628());
        // The ride is forced, so the victim is mounted even where riding would normally be
        // refused.
        target.method_5873(this, true);
    }

    @Override
    public void cancelEating() {
        class_1309 victim = eatingTarget;
        // State is cleared before the victim is handled, so the meal already counts as over while
        // dismounting runs.
        eatingTarget = null;
        eatTicks = 0;
        setEating(false);
        this.field_6011.method_12778(DATA_EATING_TARGET_ID, -1);
        if (victim != null) {
            victim.method_5738("dannys-aot:being_grabbed");
            // The dismount flag is raised only around this stopRiding call and lowered right
            // after, so it is true only for this release.
            setDismountAllowed(true);
            if (victim.method_5854() == this) victim.method_5848();
            setDismountAllowed(false);
        }
    }

    public class_1309 getEatingTarget() { return eatingTarget; }
    @Override
    public int getEatingTargetId() { return this.field_6011.method_12789(DATA_EATING_TARGET_ID); }
    @Override
    public boolean isEating() { return this.field_6011.method_12789(DATA_IS_EATING); }
    private void setEating(boolean eating) { this.field_6011.method_12778(DATA_IS_EATING, eating); }
    @Override
    public boolean isEyeHurt() { return this.field_6011.method_12789(DATA_IS_EYE_HURT); }
    private void setEyeHurt(boolean hurt) { this.field_6011.method_12778(DATA_IS_EYE_HURT, hurt); }
    public boolean isDead() { return this.field_6011.method_12789(DATA_IS_DEAD); }
    private void setDead(boolean dead) { this.field_6011.method_12778(DATA_IS_DEAD, dead); }
    public boolean isDismountAllowed() { return this.field_6011.method_12789(DATA_DISMOUNT_ALLOWED); }
    public void setDismountAllowed(boolean allowed) { this.field_6011.method_12778(DATA_DISMOUNT_ALLOWED, allowed); }

    public boolean isSelfInjectionPassenger(class_1297 passenger) {
        return selfInjectionPassengers.contains(passenger.method_5667());
    }

    public void notifyDismountBlocked(class_1297 passenger) {
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animations blend over 5 ticks. The priority is stun, then eating, then idle if dead or
        // still, then run if aggressive, else walk.
        controllers.add(new AnimationController<>(this, "controller", 5, state -> {
            double dx = this.method_23317() - this.field_6014;
            double dz = this.method_23321() - this.field_5969;
            // Moving means more than 0.001 squared horizontal distance since the last tick, which
            // is about 0.032 blocks.
            boolean moving = dx * dx + dz * dz > 0.001;
            state.getController().setAnimation(isEyeHurt() ? EYEHURT_ANIM : isEating() ? EAT_ANIM
                    : isDead() || !moving ? IDLE_ANIM : this.method_6510() ? getRunAnimation() : WALK_ANIM);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** Picks the nearest survival player in follow range, skipping those already held by a titan. */
    static class FindTargetGoal extends class_1352 {
        private final TitanEntity titan;
        private int cooldown;

        FindTargetGoal(TitanEntity titan) {
            this.titan = titan;
            // The goal claims the target control, so it does not run alongside other goals that
            // hold that control.
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
        }

        @Override
        public boolean method_6264() {
            // The scan runs only without a target and while not dead. After a scan, the next 20
            // such calls are skipped and the 21st scans again.
            if (titan.method_5968() != null || titan.isDead() || cooldown-- > 0) return false;
            cooldown = 20;
            double range = titan.method_45325(class_5134.field_23717);
            class_1657 nearest = null;
            for (class_1657 player : titan.method_37908().method_18467(class_1657.class, titan.method_5829().method_1014(range))) {
                if (player.method_7337() || player.method_7325() || player.method_5854() instanceof GrabbingTitan) continue;
                // A hooded player is seen at two thirds of the range, so 60 blocks becomes 40.
                double reach = HoodTracker.isHoodUp(player) ? range * 2.0 / 3.0 : range;
                if (titan.method_5739(player) <= reach && (nearest == null || titan.method_5739(player) < titan.method_5739(nearest))) {
                    nearest = player;
                }
            }
            if (nearest != null) titan.method_5980(nearest);
            // This always returns false. The scan is the goal's whole job and is done here, so the
            // goal itself never starts running.
            return false;
        }
    }

    /** Steers the body toward the target, leading it on the tiers that predict. */
    static class ChaseGoal extends class_1352 {
        private final TitanEntity titan;

        ChaseGoal(TitanEntity titan) {
            this.titan = titan;
            // The goal holds the move control.
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        @Override
        public boolean method_6264() {
            class_1309 target = titan.method_5968();
            // Chasing stops as soon as the target dies, or the titan eats, is stunned or dies.
            return target != null && target.method_5805() && !titan.isEating() && !titan.isEyeHurt() && !titan.isDead();
        }

        @Override
        public void method_6268() {
            class_1309 target = titan.method_5968();
            if (target == null) return;
            // TitanDifficulty picks the point to steer at, which may lead the target; body.steer
            // turns that point into a new heading from the distance and the speed.
            class_243 aim = TitanDifficulty.aim(titan, target);
            titan.targetYRot = titan.body.steer(titan, titan.targetYRot, aim.field_1352, aim.field_1350,
                    titan.method_5739(target), titan.method_45325(class_5134.field_23719), true);
        }

        @Override
        public boolean method_38846() {
            // The goal ticks every game tick rather than every other one, so the heading keeps up
            // with the target.
            return true;
        }
    }
}
