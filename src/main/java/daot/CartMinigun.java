package daot;

import daot.gun.GunEyeTarget;
import daot.gun.GunNapeDamage;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;

/**
 * The cart's four independently aimed, hull-mounted miniguns.
 *
 * Each gun is worked by the occupant of its seat; under Cart Assist the pilot
 * works every gun, and all of them converge on the pilot's crosshair point.
 * Each gun's yaw is clamped to an arc around its mount and its pitch to a
 * fixed band.
 *
 * Rounds are hitscan: a gun spins up while its trigger is held, then fires
 * from a fractional per-gun round accumulator. Heat rises per round and cools
 * per idle tick; at full heat the gun locks until it has cooled completely,
 * while the other guns keep running. The clients only interpolate the synced
 * aim and draw the muzzle effects.
 */
public final class CartMinigun {

    public static final int GUNS = 4;
    /** Mount yaw offset of each gun relative to the cart's body yaw. */
    static final float[] MOUNT = {0f, 90f, 180f, -90f};
    public static final float ARC = 100f;
    public static final float MIN_PITCH = -70f;
    public static final float MAX_PITCH = 55f;

    private static final int SPIN_UP_TICKS = 10;     // Wind-up ~1/2 s
    private static final float ROUNDS_PER_TICK = 0.6f; // ~12 rounds/s
    private static final float HEAT_PER_ROUND = 1.7f;   // ~59 rounds to a full lock
    private static final float COOL_PER_TICK = 1.5f;  // ~67 idle ticks to cool from full
    private static final float MAX_HEAT = 100f;
    private static final float DAMAGE = 2f;
    private static final float EYE_DAMAGE = 6f;
    public static final double RANGE = 120;
    private static final double SPREAD_DEG = 1.2;
    private static final double HIT_TOLERANCE = 0.2; // Grace margin around ordinary hitboxes
    private static final long BONE_MAX_AGE_TICKS = 10;

    private final CartShifterTitanEntity cart;
    private final float[] yaw = new float[GUNS];
    private final float[] pitch = new float[GUNS];
    private final float[] yawO = new float[GUNS];
    private final float[] pitchO = new float[GUNS];
    private final float[] spin = new float[GUNS];
    private final float[] heat = new float[GUNS];
    /** Fractional round accumulator, per gun — server-side instrument state. */
    private final float[] roundsOwed = new float[GUNS];
    private final boolean[] overheated = new boolean[GUNS];
    /** Entity ids of riders holding the attack trigger — never saved. */
    private final Set<Integer> triggers = new HashSet<>();
    private final class_243[] muzzles = new class_243[GUNS];
    private final class_243[] pivots = new class_243[GUNS];
    private long bonesTick = Long.MIN_VALUE;
    private int lastOverheatBits = 0;
    /** The pilot's reported crosshair target — never saved. */
    private class_243 pilotTarget;
    private long pilotTargetTick = Long.MIN_VALUE;
    private static final long PILOT_TARGET_MAX_AGE_TICKS = 10;
    /** flags bit 12: the pilot is aiming under Cart Assist. */
    private static final int PILOT_AIMING_BIT = 1 << 12;
    /**
     * Optional client hook resolving the pilot's crosshair target; when unset
     * or returning null, the pilot's look ray is used instead.
     */
    public static Function<class_1309, class_243> clientAimTarget;

    CartMinigun(CartShifterTitanEntity cart) {
        this.cart = cart;
    }

    // ---- operator & aim helpers (shared with the renderer) ----

    /** Under Cart Assist the pilot operates every gun; otherwise the gun's seat occupant does. */
    public class_1309 operator(int gun) {
        if (cart.isCartAssist()) return cart.method_5642();
        return cart.getSeatOccupant(gun) instanceof class_1309 living ? living : null;
    }

    public boolean isLocallyOperated(int gun) {
        return operator(gun) instanceof class_1657 player && player.method_7340();
    }

    public boolean isAiming(int gun) {
        return (cart.minigunFlags() & (1 << gun)) != 0;
    }

    public boolean isOverheated(int gun) {
        return (cart.minigunFlags() & (1 << (4 + gun))) != 0;
    }

    public boolean isFiring(int gun) {
        return (cart.minigunFlags() & (1 << (8 + gun))) != 0;
    }

    public float heat(int gun) {
        // Unpacks one gun's byte of the packed heat and scales it by MAX_HEAT, so full heat reads
        // 1.0; gun 2 reads bits 16-23.
        return ((cart.minigunHeat() >>> (gun * 8)) & 0xFF) / (float) MAX_HEAT;
    }

    public void setAiming(int gun, boolean aiming) {
        int flags = cart.minigunFlags();
        cart.setMinigunFlags(aiming ? flags | (1 << gun) : flags & ~(1 << gun));
    }

    /** Cart Assist pilot-aiming bit. */
    public boolean isPilotAiming() {
        return (cart.minigunFlags() & PILOT_AIMING_BIT) != 0;
    }

    /** Sets or clears the pilot-aiming bit. */
    public void setPilotAiming(boolean aiming) {
        int flags = cart.minigunFlags();
        cart.setMinigunFlags(aiming ? flags | PILOT_AIMING_BIT : flags & ~PILOT_AIMING_BIT);
    }

    /** The pilot's reported crosshair; non-finite or far-off points are ignored. */
    public void setPilotTarget(class_243 target) {
        if (!Double.isFinite(target.field_1352) || !Double.isFinite(target.field_1351)
                || !Double.isFinite(target.field_1350)) return;
        // Rejects points more than 136 blocks away by squared distance, which leaves room beyond
        // RANGE 120 for the distance from the cart to its guns.
        if (target.method_1025(cart.method_19538()) > 136 * 136) return;
        this.pilotTarget = target;
        this.pilotTargetTick = cart.method_37908().method_8510();
    }

    /** Server trigger edge: the attack key went down/up on an operator's client. */
    public void setTrigger(class_1297 rider, boolean held) {
        if (held) triggers.add(rider.method_5628());
        else triggers.remove(rider.method_5628());
    }

    public void setBonePositions(class_243[] muzzles, class_243[] pivots) {
        for (int g = 0; g < GUNS; g++) {
            this.muzzles[g] = validBone(muzzles[g]) ? muzzles[g] : null;
            this.pivots[g] = validBone(pivots[g]) ? pivots[g] : null;
        }
        this.bonesTick = cart.method_37908().method_8510();
    }

    /** A finite bone point within the cart-to-gun room that setPilotTarget allows beyond RANGE. */
    private boolean validBone(class_243 p) {
        if (p == null || !Double.isFinite(p.field_1352) || !Double.isFinite(p.field_1351)
                || !Double.isFinite(p.field_1350)) return false;
        double reach = 136 - RANGE;
        return p.method_1025(cart.method_19538()) <= reach * reach;
    }

    private boolean bonesFresh() {
        // Bone positions come from the client and are trusted for BONE_MAX_AGE_TICKS; after that
        // the computed pivot and muzzle are used.
        return cart.method_37908().method_8510() - bonesTick <= BONE_MAX_AGE_TICKS;
    }

    /** Bone muzzle, or a fallback computed on the yaw actually in USE. */
    public class_243 muzzle(int gun) {
        if (bonesFresh() && this.muzzles[gun] != null) return this.muzzles[gun];
        // The fallback muzzle is 2.3 blocks along the gun's current aim from the fallback pivot.
        return fallbackPivot(gun).method_1019(aimDirection(yaw[gun], pitch[gun]).method_1021(2.3));
    }

    /** The bone muzzle ONLY — the model's nozzle placement, no fallback. */
    public @org.jetbrains.annotations.Nullable class_243 renderedMuzzle(int gun) {
        return muzzles[gun];
    }

    private class_243 pivot(int gun) {
        if (bonesFresh() && pivots[gun] != null) return pivots[gun];
        return fallbackPivot(gun);
    }

    private class_243 fallbackPivot(int gun) {
        double rad = Math.toRadians(cart.field_6283 + MOUNT[gun]);
        // The fallback pivot is 1.4 blocks out from the cart along the mount's yaw and 4.8 blocks
        // up, using the same sin and cos convention as aimDirection.
        return cart.method_19538().method_1031(-Math.sin(rad) * 1.4, 4.8, Math.cos(rad) * 1.4);
    }

    // ---- aim math (pure) ----

    /** Fold a world yaw into the gun's +/-100 deg arc around its mount. */
    public static float clampYaw(int gun, float worldYaw, float bodyYaw) {
        float center = bodyYaw + MOUNT[gun];
        // The offset is wrapped to [-180, 180) first, so clamping works across the +/-180 seam; a
        // mount at 170 and a look at -170 gives a delta of 20, not -340.
        float delta = class_3532.method_15393(worldYaw - center);
        return class_3532.method_15393(center + class_3532.method_15363(delta, -ARC, ARC));
    }

    public static float clampPitch(float pitch) {
        return class_3532.method_15363(pitch, MIN_PITCH, MAX_PITCH);
    }

    /** Mojang ray convention: yaw +90 = west, pitch positive = look down. */
    public static class_243 aimDirection(float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);
        double horizontal = Math.cos(pitch);
        return new class_243(-Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** Where {@code looker}'s view ray meets a block within range, or the ray's end. */
    static class_243 lookTarget(class_1309 looker, float partialTick) {
        class_243 eye = looker.method_5836(partialTick);
        class_243 end = eye.method_1019(looker.method_5828(partialTick).method_1021(RANGE));
        class_3965 hit = looker.method_37908().method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, looker));
        return hit.method_17783() == class_239.class_240.field_1333 ? end : hit.method_17784();
    }

    /** World (yaw, pitch) from one point to another. */
    private static float[] anglesTo(class_243 from, class_243 to) {
        class_243 d = to.method_1020(from);
        double horizontal = Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350);
        // atan2(-x, z) matches aimDirection, so a target due +z gives yaw 0 and one due -x gives
        // yaw 90; pitch is negated so a point above gives negative pitch.
        float yaw = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
        float pitch = (float) -Math.toDegrees(Math.atan2(d.field_1351, horizontal));
        return new float[] {yaw, pitch};
    }

    /** Client-side cache of the pilot's predicted target, per tick and partial tick. */
    private class_243 cachedTarget;
    private float cachedTargetPartial = Float.NaN;
    private long cachedTargetTime = Long.MIN_VALUE;

    private class_243 predictedTarget(class_1309 pilot, float partialTick) {
        // One ray per tick and partial tick, shared by all four guns.
        long now = cart.method_37908().method_8510();
        // All four guns ask for the target within one frame; the cache key is tick plus partial
        // tick, so the raycast runs once per frame.
        if (now != cachedTargetTime || partialTick != cachedTargetPartial || cachedTarget == null) {
            class_243 crosshair = clientAimTarget != null ? clientAimTarget.apply(pilot) : null;
            cachedTarget = crosshair != null ? crosshair : lookTarget(pilot, partialTick);
            cachedTargetTime = now;
            cachedTargetPartial = partialTick;
        }
        return cachedTarget;
    }

    /** Local-operator predicted {yaw, pitch}; null falls back to the synced lerp. */
    private float[] predictedAim(int gun, float partialTick) {
        // Prediction applies only on the client and only to the gun this player operates; all
        // other guns render the synced, lerped aim.
        if (!(cart.method_37908().method_8608()) || !isLocallyOperated(gun)) return null;
        class_1309 operator = operator(gun);
        // Body yaw is interpolated here so the arc clamp moves smoothly with the cart between
        // ticks.
        float bodyYaw = class_3532.method_17821(partialTick, cart.field_6220, cart.field_6283);
        float[] world;
        if (cart.isCartAssist()) {
            if (!isPilotAiming()) return null;
            // Aim each gun from its own pivot at the pilot's target.
            world = anglesTo(pivot(gun), predictedTarget(operator, partialTick));
        } else {
            // Gunners aim with their own view, which is already partial-tick smooth.
            if (!isAiming(gun)) return null;
            world = new float[] {operator.method_5705(partialTick), operator.method_5695(partialTick)};
        }
        return new float[] {clampYaw(gun, world[0], bodyYaw), clampPitch(world[1])};
    }

    public float renderYaw(int gun, float partialTick) {
        float[] predicted = predictedAim(gun, partialTick);
        if (predicted != null) return predicted[0];
        // Yaw uses the angle-aware lerp so it takes the short way across the +/-180 seam; pitch
        // never wraps, so plain lerp is used for it.
        return class_3532.method_17821(partialTick, yawO[gun], yaw[gun]);
    }

    public float renderPitch(int gun, float partialTick) {
        float[] predicted = predictedAim(gun, partialTick);
        if (predicted != null) return predicted[1];
        return class_3532.method_16439(partialTick, pitchO[gun], pitch[gun]);
    }

    // ---- instrument lifecycle ----

    void reset() {
        for (int g = 0; g < GUNS; g++) {
            // Each gun is reset to point straight out along its mount, with yaw and its previous
            // value made equal so no lerp sweep is drawn.
            yaw[g] = yawO[g] = class_3532.method_15393(cart.field_6283 + MOUNT[g]);
            pitchO[g] = pitch[g] = 0f;
            roundsOwed[g] = spin[g] = heat[g] = 0f;
            overheated[g] = false;
            cart.setGunAim(g, yaw[g], pitch[g]);
        }
        triggers.clear();
        cart.setMinigunFlags(0);
        cart.setMinigunHeat(0);
    }

    void tick() {
        if (cart.method_37908().method_8608()) tickClient();
        else tickServer();
    }

    private void tickServer() {
        boolean cartAssist = this.cart.isCartAssist();
        class_1309 pilot = this.cart.method_5642();
        // Under Cart Assist every gun converges on the pilot's reported
        // crosshair point; a stale report falls back to a server-side look ray.
        class_243 pilotAim = null;
        if (cartAssist && pilot != null && this.isPilotAiming()) {
            boolean fresh = this.pilotTarget != null
                    && this.cart.method_37908().method_8510() - this.pilotTargetTick <= PILOT_TARGET_MAX_AGE_TICKS;
            // A report older than PILOT_TARGET_MAX_AGE_TICKS falls back to the server's own look
            // ray at full partial tick.
            pilotAim = fresh ? this.pilotTarget : lookTarget(pilot, 1f);
        }
        // Drops trigger ids of entities that are no longer passengers, so a rider who left while
        // holding can't leave a gun firing for the next occupant.
        this.triggers.removeIf(id -> this.cart.method_5685().stream().noneMatch(p -> p.method_5628() == id));
        boolean busy = this.cart.isEquipping() || this.cart.isTransforming() || this.cart.isDismounting();
        // Pilot aim persists only under Cart Assist (gunner aim only outside
        // it), and dies with the pilot like the rest of the instrument.
        int flags = this.cart.minigunFlags() & (0x100F); // keep bits 0-3 and 12
        // Assist keeps just the pilot-aiming bit and drops gunner aim; outside assist only gunner
        // aim bits 0-3 survive.
        flags &= cartAssist ? PILOT_AIMING_BIT : 0xF;
        if (pilot == null) flags &= ~PILOT_AIMING_BIT;
        int packedHeat = 0;
        for (int gun = 0; gun < GUNS; gun++) {
            class_1309 operator = this.operator(gun);
            if (operator == null) flags &= ~(1 << gun);
            // Pilot aim dominates; the clamps below bound it to each gun's arc.
            if (pilotAim != null) {
                float[] angles = anglesTo(this.pivot(gun), pilotAim);
                this.yaw[gun] = angles[0];
                this.pitch[gun] = angles[1];
            } else if (!cartAssist && operator != null && (flags & (1 << gun)) != 0) {
                // Gunner aim follows the operator's view.
                this.yaw[gun] = operator.method_36454();
                this.pitch[gun] = operator.method_36455();
            }
            this.yaw[gun] = clampYaw(gun, this.yaw[gun], this.cart.field_6283);
            this.pitch[gun] = clampPitch(this.pitch[gun]);
            this.cart.setGunAim(gun, this.yaw[gun], this.pitch[gun]);
            // Rounds need an operator, a cart that isn't equipping, transforming or dismounting,
            // no heat lock, and the operator's trigger held.
            boolean fires = operator != null && !busy && !this.overheated[gun]
                    && this.triggers.contains(operator.method_5628());
            // Spin moves 1/SPIN_UP_TICKS per tick toward 1 while firing is allowed and toward 0
            // otherwise, so a full wind-up takes 10 ticks and a spin-down takes the same.
            this.spin[gun] = class_3532.method_15363(spin[gun] + (fires ? 1f : -1f) / SPIN_UP_TICKS, 0f, 1f);
            // Rounds only leave once the barrels are fully spun up.
            boolean firing = fires && this.spin[gun] >= 1f;
            if (firing) {
                // Fractional accumulator: sub-1/tick rates fire only when a
                // round is owed.
                this.roundsOwed[gun] += ROUNDS_PER_TICK;
                // ROUNDS_PER_TICK is below 1, so this loop runs at most once per tick; at 0.6 the
                // owed count goes 0.6, 1.2 fire to 0.2, 0.8, 1.4 fire to 0.4, giving 3 rounds in 5
                // ticks.
                while (this.roundsOwed[gun] >= 1f) {
                    this.roundsOwed[gun] -= 1f;
                    this.fireRound(gun, operator);
                    this.heat[gun] += HEAT_PER_ROUND;
                }
                // Overheat is only checked while firing; it sets the lock and zeroes spin, so a
                // held trigger has to wind up for 10 ticks again once the gun has fully cooled.
                if (this.heat[gun] >= MAX_HEAT) {
                    this.heat[gun] = MAX_HEAT;
                    this.overheated[gun] = true;
                    this.spin[gun] = 0f;
                }
            } else {
                // Any tick without firing, including wind-up, clears owed rounds and cools the
                // barrels.
                this.roundsOwed[gun] = 0f; // a hold that breaks forfeits the bank
                this.heat[gun] = Math.max(0f, this.heat[gun] - COOL_PER_TICK); // Busy/unmanned coast to vent
                // The lock clears only when heat reaches zero, not when it drops below MAX_HEAT;
                // from 100 that takes 67 idle ticks at 1.5 per tick.
                if (this.overheated[gun] && this.heat[gun] <= 0f) this.overheated[gun] = false;
            }
            if (this.overheated[gun]) flags |= 1 << (4 + gun);
            if (firing) flags |= 1 << (8 + gun);
            // Heat is synced as one byte per gun, so it must stay within 0-255; MAX_HEAT 100 fits,
            // and 73.1 heat packs as 73 in its gun's byte.
            packedHeat |= (Math.round(this.heat[gun]) & 0xFF) << (gun * 8);
        }
        this.cart.setMinigunFlags(flags);
        this.cart.setMinigunHeat(packedHeat);
    }

    private void fireRound(int gun, class_1309 operator) {
        // The server-level check keeps any hit logic off the client.
        if (!(this.cart.method_37908() instanceof class_3218 level)) return;
        class_243 from = this.muzzle(gun);
        class_243 shot = spread(aimDirection(this.yaw[gun], this.pitch[gun]), level);
        class_243 to = from.method_1019(shot.method_1021(RANGE));
        // Hitscan honors BLOCKS too — nothing shoots through the house.
        class_3965 block = level.method_17742(new class_3959(from, to,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this.cart));
        // The entity search is cut short at the first block hit, so targets behind walls aren't
        // considered.
        if (block.method_17783() != class_239.class_240.field_1333) to = block.method_17784();
        class_1297 nearest = null;
        class_243 hitPoint = null;
        double nearestDistance = Double.MAX_VALUE;
        // The box is grown by 1 so entities that poke slightly off the ray's bounding box are
        // still tested.
        for (class_1297 candidate : level.method_8333(this.cart, new class_238(from, to).method_1014(1),
                e -> !e.method_7325() && e.method_5805())) {
            boolean body = isTitanBody(candidate);
            // Titan bodies are tested even when the usual hit check rules them out, so they stop
            // rounds and bleed.
            if (!body && !candidate.method_5863()) continue;
            if (isOwnSide(candidate, operator) || isSealedPilot(candidate)) continue;
            // Titan bodies use their exact box; other targets get a small grace margin.
            class_238 aabb = candidate.method_5829().method_1014(body ? 0 : HIT_TOLERANCE);
            // A shot fired from inside a hitbox hits at the muzzle at distance 0, because clip
            // would find no entry point.
            class_243 point = aabb.method_1006(from) ? from : aabb.method_992(from, to).orElse(null);
            if (point == null) continue;
            // Squared distance is enough here, since it's only used to compare candidates.
            double distance = point.method_1025(from);
            if (distance < nearestDistance) {
                nearest = candidate;
                hitPoint = point;
                nearestDistance = distance;
            }
        }
        if (nearest != null) this.hit(level, nearest, hitPoint, operator);
    }

    private static class_243 spread(class_243 direction, class_3218 level) {
        double amount = Math.toRadians(SPREAD_DEG);
        // Each axis gets Gaussian noise of 0.5 times 1.2 degrees in radians before normalizing, so
        // most rounds land within about a degree of the aim.
        return direction.method_1031(level.field_9229.method_43059() * amount * 0.5,
                level.field_9229.method_43059() * amount * 0.5,
                level.field_9229.method_43059() * amount * 0.5).method_1029();
    }

    /**
     * Apply one round: the nape only glances, eyes take heavy damage, titan
     * bodies just bleed, anything else takes normal damage.
     */
    private void hit(class_3218 level, class_1297 target, class_243 from, class_1309 operator) {
        // A player operator gets player attribution, another living operator gets mob attribution,
        // and an empty seat falls back to a generic source.
        class_1282 source = operator instanceof class_1657 player
                ? level.method_48963().method_48802(player)
                : operator != null ? level.method_48963().method_48812(operator)
                : level.method_48963().method_48830();
        // Nape hits only glance, so the source and the damage path are skipped.
        if (GunNapeDamage.isNape(target)) {
            GunNapeDamage.glance(target);
            return;
        }
        if (GunEyeTarget.isEye(target)) {
            target.method_5643(source, EYE_DAMAGE);
            // Zeroing the invulnerability timer lets about 12 rounds per second each deal damage
            // instead of being soaked by hurt cooldown.
            target.field_6008 = 0;
            bleed(level, from, 6);
        } else if (isTitanBody(target)) {
            // Bullets don't hurt a titan body: blood only.
            bleed(level, from, 4);
        } else {
            target.method_5643(source, DAMAGE);
            target.field_6008 = 0;
            if (target instanceof class_1309) bleed(level, from, 3);
        }
    }

    private static void bleed(class_3218 level, class_243 at, int count) {
        level.method_14199(new class_2388(class_2398.field_11217,
                class_2246.field_10002.method_9564()), at.field_1352, at.field_1351, at.field_1350,
                count, 0.15, 0.15, 0.15, 0.05);
    }

    private static boolean isTitanBody(class_1297 entity) {
        return entity instanceof HeavyTitan || Decapitation.titanOf(entity) == entity;
    }

    private boolean isOwnSide(class_1297 target, class_1309 operator) {
        // Excludes the cart itself, its operator, other riders of the cart and anything whose
        // titan is this cart, so guns never hit their own side.
        if (target == this.cart || target == operator || target.method_5854() == this.cart) return true;
        if (target.getClass().getSimpleName().endsWith("GrabEntity")) return true;
        return Decapitation.titanOf(target) == this.cart;
    }

    /**
     * A rider piloting a shifter titan that isn't dismounting is sealed inside
     * it and can't be hit.
     */
    private static boolean isSealedPilot(class_1297 candidate) {
        class_1297 vehicle = candidate.method_5854();
        return vehicle instanceof ShifterTitan shifter
                && vehicle.method_5642() == candidate && !shifter.isDismounting();
    }

    // ---- client: interpolation + muzzle-flash FX ----

    private void tickClient() {
        for (int gun = 0; gun < GUNS; gun++) {
            yawO[gun] = yaw[gun];
            pitchO[gun] = pitch[gun];
            yaw[gun] = this.cart.getGunYaw(gun);
            pitch[gun] = this.cart.getGunPitch(gun);
            // A synced jump over 90 degrees, for example after a reset or a body swing, snaps
            // instead of lerping through a wide sweep.
            if (Math.abs(class_3532.method_15393(yaw[gun] - yawO[gun])) > 90f) yawO[gun] = yaw[gun];
        }
        int overheatBits = (this.cart.minigunFlags() >>> 4) & 0xF;
        for (int gun = 0; gun < GUNS; gun++) {
            class_243 nozzle = this.muzzles[gun];
            if (nozzle == null) continue;
            class_243 shot = aimDirection(this.renderYaw(gun, 1f), this.renderPitch(gun, 1f));
            if (this.isFiring(gun)) this.fireEffects(gun, nozzle, shot);
            boolean hot = (overheatBits & (1 << gun)) != 0;
            // The steam sound plays once, on the tick a gun's overheat bit turns on, by comparing
            // against last tick's bits.
            if (hot && (lastOverheatBits & (1 << gun)) == 0) {
                this.cart.method_37908().method_8486(nozzle.field_1352, nozzle.field_1351, nozzle.field_1350,
                        ModSounds.STEAM_POOF, class_3419.field_15254,
                        1.2f, 1.3f, false);
            }
            // The lock's smoke is drawn every other tick while the bit is set.
            if (hot && this.cart.field_6012 % 2 == 0) {
                this.cart.method_37908().method_8406(class_2398.field_11204,
                        nozzle.field_1352, nozzle.field_1351, nozzle.field_1350,
                        shot.field_1352 * 0.02, 0.05, shot.field_1350 * 0.02);
            }
        }
        lastOverheatBits = overheatBits;
    }

    /** Muzzle flash, sparks, tracer, impact and firing sound — client only. */
    private void fireEffects(int gun, class_243 nozzle, class_243 shot) {
        class_1937 level = this.cart.method_37908();
        class_5819 random = this.cart.method_59922();
        class_243 flashAt = nozzle.method_1019(shot.method_1021(0.35));
        level.method_8406(class_2398.field_27783, flashAt.field_1352, flashAt.field_1351, flashAt.field_1350,
                shot.field_1352 * 0.08, shot.field_1351 * 0.08, shot.field_1350 * 0.08);
        level.method_8406(class_2398.field_11240, flashAt.field_1352, flashAt.field_1351, flashAt.field_1350,
                shot.field_1352 * 0.05 + (random.method_43058() - 0.5) * 0.05, shot.field_1351 * 0.05, shot.field_1350 * 0.05);
        if (random.method_43048(3) == 0) {
            level.method_8406(class_2398.field_11251, flashAt.field_1352, flashAt.field_1351, flashAt.field_1350,
                    shot.field_1352 * 0.03, 0.02, shot.field_1350 * 0.03);
        }
        // Sound every other tick per barrel, staggered between barrels, so the
        // stream doesn't buzz every tick.
        if (this.cart.field_6012 % 2 == gun % 2) {
            level.method_8486(nozzle.field_1352, nozzle.field_1351, nozzle.field_1350,
                    ModSounds.GUN_SHOOT_APG,
                    class_3419.field_15254, 1.4f, 1.7f + random.method_43057() * 0.15f, false);
        }
        // Tracer up to the block hit, capped so a far shot can't stamp the map.
        class_243 to = nozzle.method_1019(shot.method_1021(RANGE));
        class_3965 block = level.method_17742(new class_3959(nozzle, to,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this.cart));
        boolean blocked = block.method_17783() != class_239.class_240.field_1333;
        if (blocked) to = block.method_17784();
        double stemLength = to.method_1022(nozzle);
        // The tracer starts 1 to 2.5 blocks out at random, with dots 1.5 blocks apart, stopping at
        // the block hit or at 60 blocks, so at most about 40 particles.
        for (double step = 1.0 + random.method_43058() * 1.5; step < Math.min(stemLength, 60); step += 1.5) {
            class_243 at = nozzle.method_1019(shot.method_1021(step));
            level.method_8406(class_2398.field_11205, at.field_1352, at.field_1351, at.field_1350,
                    shot.field_1352 * 0.4, shot.field_1351 * 0.4, shot.field_1350 * 0.4);
        }
        if (blocked) {
            class_2680 state = level.method_8320(block.method_17777());
            // Air can't supply a block-shard particle, so shards are spawned only for non-air
            // states.
            if (!state.method_26215()) {
                for (int shard = 0; shard < 3; shard++) {
                    level.method_8406(new class_2388(class_2398.field_11217, state),
                            to.field_1352, to.field_1351, to.field_1350,
                            (random.method_43058() - 0.5) * 0.3, random.method_43058() * 0.3, (random.method_43058() - 0.5) * 0.3);
                }
            }
            level.method_8406(class_2398.field_11251, to.field_1352, to.field_1351, to.field_1350, 0, 0.02, 0);
            if (random.method_43048(4) == 0) {
                level.method_8486(to.field_1352, to.field_1351, to.field_1350,
                        class_3417.field_14658, class_3419.field_15254,
                        0.6f, 1.4f + random.method_43057() * 0.3f, false);
            }
        }
    }
}
