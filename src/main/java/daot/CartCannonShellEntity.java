package daot;

import daot.gun.GunEyeTarget;
import daot.gun.GunNapeDamage;
import daot.mixin.FallingBlockEntityAccessor;
import daot.network.TitanImpactShakePayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5362;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Cart-cannon shell: a direct hit followed by an explosion at the impact point. */
public class CartCannonShellEntity extends class_1665 implements GeoEntity {
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    private static final int LIFETIME_TICKS = 20 * 20;
    private static final float DIRECT_DAMAGE = 25.0F;
    private static final float BLAST_RADIUS = 6.0F;
    private static final float IMPACT_SHAKE = 2.2F;
    private static final double SHELL_GRAVITY = 0.02;
    private static final double TRAIL_SPACING = 0.7;
    private static final double NAPE_AIM_ASSIST = 1.0;
    private static final double AIM_TOLERANCE = 0.3;
    private static final double LIMB_REACH = 1.5;

    /** Skip the cannon's own titan; remember its entity id to do so. */
    private int firingTitanId = -1;

    /** Fired from a {@link MobileCannonEntity} (field gun). */
    private boolean fieldGun;

    /** Power multiplier baked from {@link MobileCannonEntity#shellPower()}. */
    private float power = 1.0F;
    /** Direct shifter-health damage of a field-gun shell at power 1. */
    private static final float FIELD_GUN_SHIFTER_DAMAGE = 40.0F;

    /** The titan body's far-side exit point for a pass-through impact. */
    private class_243 bodyExit;

    /** Field-gun shell crater flings blocks within this radius at base power... */
    private static final double FLING_RADIUS = 4.0;
    /** ...up to this many blocks, outward, on detonation (only with griefing enabled). */
    private static final double FLING_MOST = 24.0;
    /** The {@code shellPower} those base values are set for; the crater scales by power relative to it. */
    private static final double FLING_BASE_POWER = 1.25;

    /** Blast does not damage nape or eye parts; the direct hit handles those. */
    private static final class_5362 BLAST_CALCULATOR = new class_5362() {
        @Override
        public boolean method_55504(class_1927 explosion, class_1297 entity) {
            // Nape and eye parts are left out of the blast so the direct hit is the only thing
            // that damages them.
            return (GunNapeDamage.isNape(entity) || GunEyeTarget.isEye(entity))
                    ? false : super.method_55504(explosion, entity);
        }
    };

    public CartCannonShellEntity(class_1299<?> entityType, class_1937 level) {
        super((class_1299) entityType, level);
        this.field_7572 = class_1665.class_1666.field_7592;
        this.method_7438(25.0);
    }

    public CartCannonShellEntity(class_1937 level, class_1309 shooter, class_1297 titan) {
        this(DannysAot.CART_CANNON_SHELL, level, shooter, titan);
    }

    public CartCannonShellEntity(class_1299<?> type, class_1937 level, class_1309 shooter,
                                 class_1297 titan) {
        this(type, level);
        if (shooter != null) {
            this.method_7432(shooter);
        }
        if (titan != null) {
            this.firingTitanId = titan.method_5628();
        }
        this.fieldGun = titan instanceof MobileCannonEntity;
        if (titan instanceof MobileCannonEntity cannon) {
            this.power = cannon.shellPower();
        }
    }

    @Override
    protected double method_7490() { return SHELL_GRAVITY; }

    @Override
    protected boolean method_26958(class_1297 target) {
        if (!super.method_26958(target)) {
            return false;
        }
        return !isOwnSide(target);
    }

    private boolean isOwnSide(class_1297 target) {
        if (target.method_5628() == this.firingTitanId || target == this.method_24921()) {
            return true;
        }
        if (target.method_5854() != null
                && target.method_5854().method_5628() == this.firingTitanId) {
            return true;
        }
        if (target.getClass().getSimpleName().endsWith("GrabEntity")) {
            return true;
        }
        class_1309 titan = Decapitation.titanOf(target);
        return titan != null && titan.method_5628() == this.firingTitanId;
    }

    /** Whether this entity is a titan's main body. */
    private static boolean isTitanBody(class_1297 entity) {
        return entity instanceof HeavyTitan
                || daot.Decapitation.titanOf(entity) == entity;
    }

    /** Nearest hit along the segment; a titan body hit is refined to a nape or eye part behind its skin. */
    @Override
    protected class_3966 method_7434(class_243 start, class_243 end) {
        class_1297 best = null;
        class_243 bestHit = null;
        double bestDist = Double.MAX_VALUE;
        class_238 search = new class_238(start, end).method_1014(2.0);
        for (class_1297 candidate : this.method_37908()
                .method_8333(this, search, e -> !e.method_7325() && e.method_5805())) {
            // Titan bodies only skip the own side; everything else goes through the regular hit test.
            boolean body = isTitanBody(candidate);
            // Titan bodies bypass the regular hit test so they can still be struck, but the
            // cannon's own titan, its riders, grab entities and its own parts are still skipped.
            if (body ? this.isOwnSide(candidate) : !this.method_26958(candidate)) {
                continue;
            }
            if (isSealedPilot(candidate)) {
                continue;
            }
            class_243 hit = entry(candidate, start, end);
            // A missed clip counts as infinitely far, so this candidate can never replace a real
            // hit.
            double dist = hit == null ? Double.MAX_VALUE : hit.method_1025(start);
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
                bestHit = hit;
            }
        }
        if (best == null) {
            return null;
        }
        // Cleared before every resolved hit so a stale exit from an earlier trace never reaches
        // the impact handler.
        bodyExit = null;
        if (!isTitanBody(best)) {
            return new class_3966(best, bestHit);
        }
        // Trace through the body to its far side and look for a nape or eye part on the way.
        class_243 dir = end.method_1020(start).method_1029();
        class_238 box = best.method_5829();
        // The sum of the box's three extents always reaches past the far face, so the backward
        // clip from this point finds the true exit.
        double across = box.method_17939() + box.method_17940() + box.method_17941();
        class_243 far = bestHit.method_1019(dir.method_1021(across));
        // Clipping from the far point back to the entry gives the far-side exit; if the clip
        // misses, the far point itself is used.
        class_243 exit = (class_243) box.method_992(far, bestHit).orElse(far);
        class_1297 part = null;
        class_243 partHit = null;
        double partDist = Double.MAX_VALUE;
        class_1309 titan = (class_1309) best;
        // Only nape or eye parts of this same titan are searched, so a part belonging to another
        // titan never takes the hit.
        for (class_1297 candidate : this.method_37908().method_8333(this,
                new class_238(bestHit, exit).method_1014(2.0),
                e -> e != titan && Decapitation.titanOf(e) == titan
                        && (GunNapeDamage.isNape(e) || GunEyeTarget.isEye(e)))) {
            class_243 hit = entry(candidate, bestHit, exit);
            if (hit == null) {
                continue;
            }
            double dist = hit.method_1025(bestHit);
            if (dist < partDist) {
                partDist = dist;
                part = candidate;
                partHit = hit;
            }
        }
        if (part != null) {
            return new class_3966(part, partHit);
        }
        // Set only when no part was found, so the impact handler traces limbs through the whole
        // body; a part hit keeps it null.
        bodyExit = exit;
        return new class_3966(best, bestHit);
    }

    /** A pilot controlling a shifter that is not dismounting can't be hit. */
    private static boolean isSealedPilot(class_1297 candidate) {
        class_1297 vehicle = candidate.method_5854();
        return vehicle instanceof ShifterTitan shifter
                && vehicle.method_5642() == candidate
                && !shifter.isDismounting();
    }

    /** Entry point on {@code candidate} for a segment, with the shell's hit tolerance. */
    private static class_243 entry(class_1297 candidate, class_243 start, class_243 end) {
        // Napes get a wider box to make them easier to hit, titan bodies get none so the shell can
        // pass close by, and everything else gets a small margin.
        double tolerance = GunNapeDamage.isNape(candidate) ? NAPE_AIM_ASSIST
                : isTitanBody(candidate) ? 0.0 : AIM_TOLERANCE;
        class_238 box = candidate.method_5829().method_1014(tolerance);
        // A segment that starts inside the box counts as hitting at its start, because the clip
        // test finds no entry from within.
        return box.method_1006(start) ? start
                : (class_243) box.method_992(start, end).orElse(null);
    }

    @Override
    public void method_5773() {
        // The position is captured before the tick moves the shell, so the trail covers exactly
        // this tick's path.
        class_243 from = this.method_19538();
        super.method_5773();
        if (this.method_37908().method_8608()) {
            this.trail(from, this.method_19538());
        }
        if (this.field_6012 > LIFETIME_TICKS) {
            this.method_31472();
        }
    }

    /** A smoke-puffed trail between each pair of shell positions. */
    private void trail(class_243 from, class_243 to) {
        if (this.field_7588) {
            return;
        }
        class_243 step = to.method_1020(from);
        // At least one puff is drawn, even when the shell doesn't move; for example a 2.0 block
        // step gives ceil(2.0 / 0.7) = 3 puffs.
        int puffs = Math.max(1, (int) Math.ceil(step.method_1033() / TRAIL_SPACING));
        for (int i = 0; i < puffs; i++) {
            // The random fraction jitters each puff within its slot, so the trail doesn't come out
            // as evenly spaced dots.
            class_243 at = from.method_1019(step.method_1021((i + this.field_5974.method_43058()) / puffs));
            this.method_37908().method_17452(class_2398.field_17430, true,
                    at.field_1352 + (this.field_5974.method_43058() - 0.5) * 0.3,
                    at.field_1351 + (this.field_5974.method_43058() - 0.5) * 0.3,
                    at.field_1350 + (this.field_5974.method_43058() - 0.5) * 0.3, 0.0, 0.015, 0.0);
            if (this.field_5974.method_43048(3) == 0) {
                this.method_37908().method_17452(class_2398.field_11237, true,
                        at.field_1352, at.field_1351, at.field_1350, 0.0, 0.02, 0.0);
            }
        }
        this.method_37908().method_17452(class_2398.field_11240, true,
                to.field_1352, to.field_1351, to.field_1350, 0.0, 0.0, 0.0);
    }

    @Override
    protected void method_24920(class_3965 result) {
        this.detonate(result.method_17784(), result.method_17784());
    }

    @Override
    protected void method_7454(class_3966 result) {
        class_1297 target = result.method_17782();
        class_243 at = result.method_17784();
        // Titan body pass-through: limbs are traced up to the far-side exit, otherwise just the hit point.
        class_243 exit = this.bodyExit != null ? this.bodyExit : at;
        // Consumed once so it can't carry over to a later hit.
        this.bodyExit = null;
        class_1297 owner = this.method_24921();
        class_1282 source = this.method_48923().method_48800(this,
                owner instanceof class_1309 le ? le : null);
        // A near-zero velocity has no usable direction to normalise, so the zero vector is used.
        class_243 dir = this.method_18798().method_1027() > 1.0E-6
                ? this.method_18798().method_1029() : class_243.field_1353;
        class_1309 hitTitan = daot.Decapitation.titanOf(target);
        // This branch bypasses headshots and nape kills completely, so a shifter hit by a field
        // gun only loses health.
        if (this.fieldGun && hitTitan instanceof ShifterTitan) {
            // Field-gun round on a shifter: direct health damage, not decapitation.
            hurtShifterHealth(hitTitan, source);
        } else if (!(this.method_37908() instanceof class_3218)
                || !daot.Decapitation.tryHeadshot(owner != null ? owner : this, target, at, dir,
                        source, DIRECT_DAMAGE * strength(), true)) {
            // This runs on the client, or on the server when the headshot attempt does not take
            // the hit.
            if (GunNapeDamage.isNape(target)) {
                GunNapeDamage.hitLethal(target, source);
            } else {
                target.method_5643(source, DIRECT_DAMAGE * strength());
            }
        }
        this.detonate(at, exit);
    }

    /**
     * Direct health damage to a shifter; skipped while it is down or immune to the source.
     * Kills it when its health runs out.
     */
    private void hurtShifterHealth(class_1309 shifter, class_1282 source) {
        if (daot.Decapitation.isDown(shifter) || shifter.method_5679(source)) {
            return;
        }
        // Health is clamped at zero; for example at power 1.25 the shot removes 40 × 1.25 = 50
        // health.
        shifter.method_6033(Math.max(0.0F, shifter.method_6032() - FIELD_GUN_SHIFTER_DAMAGE * strength()));
        if (shifter.method_6032() <= 0.0F) {
            shifter.method_6078(source);
        }
    }

    private float strength() {
        return this.power;
    }

    /** Power-scaled direct damage. */
    public static float directDamage(float power) {
        return DIRECT_DAMAGE * power;
    }

    /** Power-scaled direct damage to a shifter's health pool (field gun). */
    public static float shifterDamage(float power) {
        return FIELD_GUN_SHIFTER_DAMAGE * power;
    }

    /** Power-scaled blast radius. */
    public static float blastRadius(float power) {
        return BLAST_RADIUS * power;
    }

    /**
     * Field-gun craters throw blocks outward (only with griefing enabled).
     * Runs before the explosion; radius and block count scale with {@code power}.
     */
    private void flingCrater(class_3218 level, class_243 at) {
        // These values scale linearly with power; at power 2.5 the radius is 8.0 blocks and up to
        // 48 blocks are thrown.
        double radius = FLING_RADIUS * this.power / FLING_BASE_POWER;
        // Rounded, not truncated, so float error doesn't drop a block.
        int most = (int) Math.round(FLING_MOST * this.power / FLING_BASE_POWER);
        int reach = (int) Math.ceil(radius);
        class_2338 centre = class_2338.method_49638(at);
        List<class_2338> candidates = new ArrayList<>();
        for (class_2338 pos : class_2338.method_10097(
                centre.method_10069(-reach, -reach, -reach),
                centre.method_10069(reach, reach, reach))) {
            // Distance is measured from block centres, so the result is a sphere rather than the
            // cube that is scanned.
            if (class_243.method_24953(pos).method_1022(at) <= radius) {
                // The iterator reuses one mutable position, so each one is copied before it is
                // stored.
                candidates.add(pos.method_10062());
            }
        }
        // Seeded from the entity's random so each shot scatters differently.
        Collections.shuffle(candidates, new Random(this.field_5974.method_43055()));
        int flung = 0;
        for (class_2338 pos : candidates) {
            if (flung >= most) {
                break;
            }
            class_243 out = class_243.method_24953(pos).method_1020(at);
            double dist = out.method_1033();
            // About 65% of blocks are skipped, and a skipped block does not count towards the
            // limit.
            if (this.field_5974.method_43057() > 0.35F) {
                continue;  // thins the shell into an irregular, natural-looking scatter
            }
            class_2680 state = level.method_8320(pos);
            // Air, unbreakable blocks, blocks in this tag, waterlogged or fluid blocks and blocks
            // with a block entity are never thrown.
            if (state.method_26215() || state.method_26214(level, pos) < 0.0F
                    || state.method_26164(class_3481.field_17754)
                    || !state.method_26227().method_15769()
                    || level.method_8321(pos) != null) {
                continue;
            }
            // The block is removed first so the falling entity doesn't overlap the block it
            // replaces.
            level.method_8650(pos, false);
            class_243 dir = dist > 1.0E-3 ? out.method_1021(1.0 / dist) : new class_243(0, 1, 0);
            double push = 0.5 + (1.0 - dist / radius) * 0.6;  // nearer blocks fly faster
            class_1540 block = new class_1540(class_1299.field_6089, level);
            ((FallingBlockEntityAccessor) block).setBlockState(state);
            block.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                    pos.method_10260() + 0.5);
            block.method_6963(pos.method_10062());
            block.method_18800(dir.field_1352 * push + (this.field_5974.method_43058() - 0.5) * 0.3,
                    0.6 + this.field_5974.method_43058() * 0.7,
                    dir.field_1350 * push + (this.field_5974.method_43058() - 0.5) * 0.3);
            // Starting the fall timer at 1 keeps the new falling block from being discarded
            // straight away as if it had just replaced nothing.
            block.field_7192 = 1;
            block.field_7193 = false;
            level.method_8649(block);
            flung++;
        }
    }

    /** Explodes at {@code at}; titan limbs along {@code at}->{@code exit} are shot as well. */
    private void detonate(class_243 at, class_243 exit) {
        if (this.method_37908() instanceof class_3218 serverLevel) {
            // Limbs are shot before the blast; on a block hit the exit equals the impact point, so
            // only the limbs at that point are checked.
            TitanLimbs.shot(serverLevel, at, exit, LIMB_REACH);
            // Blocks break only when both titan and gun griefing are enabled.
            class_1937.class_7867 interaction = DannysAot.isTitanGriefingEnabled(serverLevel)
                    && DannysAot.isGunGriefingEnabled(serverLevel)
                    ? class_1937.class_7867.field_40890 : class_1937.class_7867.field_40888;
            // The crater only forms when griefing breaks blocks, and it runs before the explosion
            // so the blast doesn't destroy those blocks first.
            if (this.fieldGun && interaction != class_1937.class_7867.field_40888) {
                this.flingCrater(serverLevel, at);
            }
            serverLevel.method_55117(this, null, BLAST_CALCULATOR,
                    at.field_1352, at.field_1351, at.field_1350, BLAST_RADIUS * this.strength(), false,
                    interaction);
            serverLevel.method_43128(null, at.field_1352, at.field_1351, at.field_1350,
                    class_3417.field_15152.comp_349(), class_3419.field_15251, 4.0F, 0.7F);
            serverLevel.method_14199(class_2398.field_11221, at.field_1352, at.field_1351,
                    at.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
            this.broadcastImpactShake(serverLevel, at);
            this.method_31472();
        } else {
            this.method_31472();
        }
    }

    /** Screen shake for players within 120 blocks of the hit. */
    private void broadcastImpactShake(class_3218 level, class_243 at) {
        TitanImpactShakePayload shake = new TitanImpactShakePayload(at.field_1352, at.field_1351,
                at.field_1350, IMPACT_SHAKE * this.strength());
        double maxDistSq = 120.0 * 120.0;
        for (class_3222 player : level.method_18456()) {
            if (player.method_5649(at.field_1352, at.field_1351, at.field_1350) > maxDistSq) {
                continue;
            }
            ServerPlayNetworking.send(player, shake);
        }
    }

    @Override
    protected class_1799 method_57314() {
        // Default stack: a plain arrow (pickup is disallowed anyway).
        return new class_1799(class_1802.field_8107);
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("FiringTitan", this.firingTitanId);
        tag.method_10556("FieldGun", this.fieldGun);
        tag.method_10548("Power", this.power);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // A missing tag reads as 0, which is a real entity id, so a self-hit check may match the
        // wrong entity here.
        this.firingTitanId = tag.method_10550("FiringTitan");
        this.fieldGun = tag.method_10577("FieldGun");
        // Saves made before Power was stored fall back to the default for their kind, so field
        // guns default to their base power of 1.25.
        this.power = tag.method_10545("Power")
                ? tag.method_10583("Power") : this.fieldGun ? 1.25F : 1.0F;
    }
}
