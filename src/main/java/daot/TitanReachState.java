package daot;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;

/**
 * The Titan's reaching: hands that follow the target, a lean of the torso
 * towards it, a swipe at an airborne target, and the carry of a seized one
 * up to the mouth.
 *
 * The aim point is a damped spring: each tick its velocity gains a fraction
 * of the remaining distance and is then damped, so the hand accelerates,
 * decelerates and turns with mass instead of snapping. The arm chains are
 * solved each tick from the live shoulder position and that aim. See
 * TitanReachSolver.
 */
public final class TitanReachState {
    /** Minimum ticks between switching which arm reaches. */
    private static final int ARM_SWITCH_COOLDOWN  = 40;
    /** How much nearer the other arm must be, as a fraction of the reaching
     *  arm's distance, before reaching is handed over to it. */
    private static final double ARM_SWITCH_MARGIN = 0.85;

    /** Fraction of the reach distance by which two aiming arms sit apart. */
    private static final double SPREAD = 0.16;

    /** Ticks between scans for an opening past an obstacle standing between
     *  the shoulder and the aim. */
    private static final int OPENING_INTERVAL = 10;

    /** Ticks a hand is held off after touching the target without catching it. */
    private static final int GRAB_COOLDOWN = 200;

    /** Catch chance for a target slower than {@link #SLOW_SPEED}. */
    private static final float GRAB_CHANCE_SLOW = 1.0F;

    /** Target speed, in blocks a tick, separating a slow target from a
     *  moving one. */
    private static final double SLOW_SPEED = 0.5;

    private static final float ARM_RAISE  = 0.35F;
    private static final float ARM_LOWER  = 0.03F;
    private static final float LEAN_RAISE = 0.25F;
    private static final float LEAN_LOWER = 0.025F;

    private static final float BASE_TURN = 0.35F;

    private static final float BASE_FOLD = 0.12F;
    /** Returning to standing, in weight per tick (~70 ticks to ease back). */
    private static final float ARM_STAND_DOWN  = 1F / 70F;
    private static final float LEAN_STAND_DOWN = 1F / 70F;
    private static final float LEAN_UNBEND     = 0.08F;

    // Limits on the lean of the body towards the aim.
    private static final float MAX_LEAN_YAW   = (float) Math.toRadians(75);
    private static final float MAX_LEAN_PITCH = (float) Math.toRadians(90);

    /** Factor on the reach radius within which the target counts as catchable. */
    private static final double REACH_MARGIN = 1.15;

    /** Beyond this distance from the waist the reach stands down unless a
     *  swipe is under way. */
    private static final double GESTURE_RADIUS = 30.0;

    /** Fraction of the remaining distance added to the aim's velocity each
     *  tick. */
    private static final double AIM_STIFFNESS = 0.16;
    /** Velocity damping per tick. */
    private static final double AIM_DRAG      = 0.62;
    private static final double AIM_MAX_SPEED = 1.1;
    /** Ticks of target travel to lead the aim by while approaching. */
    private static final double AIM_LEAD_TICKS = 1.5;
    private static final double AIM_LEAD_MAX   = 1.00;

    /** Ticks the fist takes to close and rise after the seize. */
    private static final int GRIP_TICKS = 24;
    /** Ticks the fist takes to set around the prey once it arrives. */
    private static final int ATTACH_TICKS        = 8;
    /** Rise of the fist while gripping, as a fraction of the entity's height. */
    private static final double GRIP_RISE = 0.06;

    /** Ticks of carry per block of distance. */
    private static final double LIFT_TICKS_PER_BLOCK = 4.5;
    private static final int LIFT_MIN_TICKS = 30;
    private static final int LIFT_MAX_TICKS = 64;
    /** Lift progress from which the pose blends towards the mouth. */
    private static final float MOUTH_BLEND_START  = 0.60F;

    /** Where the held prey hangs, as fractions of the arm's reach: out in
     *  front of the shoulder and below it. */
    private static final double HOLD_OUT  = 0.7;
    private static final double HOLD_DOWN = 0.3;
    /** Bounds on the ticks taken to raise the prey to the hold point. */
    private static final int RAISE_MIN_TICKS = 20;
    private static final int RAISE_MAX_TICKS = 40;

    /** Amplitude of the squeeze while holding, as a fraction of the entity's
     *  height. */
    private static final double HOLD_SQUEEZE = 0.004;

    /** How fast the reach weights fall after a delivered carry, in fraction
     *  of full weight per tick. */
    private static final float HANDOFF_FADE = 1F / 12F;

    /** Ticks off the ground after which a target counts as airborne. */
    private static final int AIRBORNE_AFTER = 8;
    /** Base ticks of warning before a swipe crosses the target. */
    private static final int WINDUP_MIN = 12;
    /** Base ticks the swipe plan looks ahead along the target's path. */
    private static final int SWIPE_HORIZON = 24;
    /** A drawing swipe is re-planned while more than this many ticks remain
     *  before it crosses the target. */
    private static final int SWIPE_COMMIT = 11;
    /** The most the target's extrapolated path turns, in radians a tick. */
    private static final double TURN_MOST = Math.toRadians(9.0);
    /** Ticks of the strike. */
    private static final int STRIKE_TICKS   = 6;
    /** Ticks into the strike at which the hand crosses the target. */
    private static final int STRIKE_CROSS   = 3;
    private static final int HESITATE_TICKS = 12;
    /** How far ahead of the swipe point, along the target's heading, the
     *  draw-back ends, as a fraction of the reach. */
    private static final double DRAW_BACK    = 0.45;
    /** How far past the swipe point, against the target's heading, the
     *  strike follows through, as a fraction of the reach. */
    private static final double FOLLOW_THROUGH = 0.30;
    /** Blocks a tick the aim may move while drawing back. */
    private static final double DRAW_SPEED = 1.6;
    /** How far the solved hand may fall short of the planned swipe point and
     *  still strike. */
    private static final double SWIPE_TOLERANCE = 0.35;
    /** Widest angle, in degrees from the body's forward, at which a swipe is
     *  planned. */
    private static final double SWIPE_ARC  = 95.0;
    /** Ticks the striking arm is barred after a missed strike, and after
     *  which the spent swipe clears. */
    private static final int SWIPE_RECOVER = 45;
    /** Ticks after a missed strike before another swipe may start. */
    private static final int SWIPE_AGAIN   = 70;
    /** Factor on the hand radius for the swept contact test while striking. */
    private static final double SWIPE_GRASP = 1.15;

    private static final float BEND_EASE = 0.15F;

    // ── The reach state ─────────────────────────────────────────────────────
    private int arms;
    private float weight;              // whole-reach weight
    private float leftWeight;          // per-arm weights
    private float rightWeight;
    private float leanPitch;
    private float leanYaw;
    // ── Damped aiming ───────────────────────────────────────────────────────
    /** Where the hand is aimed. The spring moves it every tick. */
    private class_243 aimPos;
    /** The spring's speed, blocks a tick. */
    private class_243 aimVel = class_243.field_1353;
    // ── Carrying ────────────────────────────────────────────────────────────
    /** The arm holding the prey (1 left, 2 right), or 0 when not carrying. */
    private int carryArm;
    /** Ticks since the carry began. */
    private int carryTick;
    /** Ticks over which the fist carries the prey to the mouth, fixed once
     *  the lift begins. */
    private int liftTicks;
    /** Ticks the prey is held at the hold point before the lift begins. */
    private int holdTicks;
    /** Ticks taken to raise the prey to the hold point. */
    private int raiseTicks;
    /** When the lift begins, in carry ticks. */
    private int liftStart = GRIP_TICKS;
    /** The geo name of the carrying entity. */
    private String carryGeo;
    /** The fist's position in the model frame when the prey was seized. */
    private class_243 gripModel;
    /** Where the prey stood when taken. */
    private class_243 caughtFeet;
    /** The bend the arm had when the prey was seized. */
    private float gripBend;
    /** The bend the arm was held at last tick. */
    private float lastBend;
    /** The last carry ended in a delivery, so the pose fades faster. */
    private boolean handoff;
    /** Ticks the target has been off the ground. */
    private int targetAirTicks;
    /** Eased catchability, used as the arm's bend while not carrying. */
    private float allowance;
    /** An opening past the obstacle between shoulder and aim, or null. */
    private class_243 opening;
    /** When the opening is next looked for. */
    private long nextOpeningCheck;
    private boolean kneeling;

    public void setKneeling(boolean kneeling) { this.kneeling = kneeling; }

    /** The entity's scale: the state works in unscaled units and converts
     *  positions with {@link #in} and {@link #out}. */
    private double scale = 1.0;

    /** The swipe's stages. */
    private static final int NO_SWIPE = 0;
    private static final int DRAWING  = 1;
    private static final int STRIKING = 2;
    private static final int SPENT    = 3;
    private int    swipe;
    private int    swipeTick;
    private int    swipeArm;          // arm bit, 1 left / 2 right
    private int    drawTicks;
    private class_243   swipeFrom;         // where the draw-back ends
    private class_243   swipeAt;           // where the target is met
    private class_243   swipeTo;           // through and out
    private long   swipeReadyAt;
    private boolean missed;

    // Hands as shown on the previous tick, for the swept contact test.
    private class_243 lastLeftHand;
    private class_243 lastRightHand;
    /** The target's box centre on the previous tick. */
    private class_243 lastPreyCentre;
    /** Eased hand positions, in the model frame. */
    private class_243 shownLeft;
    private class_243 shownRight;
    private static final double SHOWN_FOLLOW = 0.55;
    /** The target's position at the last observation. */
    private class_243 preyAt;
    /** The target's smoothed velocity, blocks a tick. */
    private class_243 preyVelocity = class_243.field_1353;
    /** The smoothed per-tick turn of the target's velocity, as an axis scaled
     *  by the angle. */
    private class_243 preyTurn = class_243.field_1353;

    public record Prey(int id, class_243 position, class_243 velocity, class_243 turn,
                       class_238 box, boolean onGround, float height) {
        /** Where the arm aims for the prey: part way up its body. */
        public class_243 grabPoint() { return position.method_1031(0, height * 0.65, 0); }
    }
    private int     preyId = -1;
    private long    preySeen;

    private class_243 in(class_243 world, class_243 entityPos) {
        // At scale 1 the positions are returned as they are; otherwise they are scaled about the
        // entity's position.
        return scale == 1.0 ? world
            : entityPos.method_1019(world.method_1020(entityPos).method_1021(1.0 / scale));
    }
    private class_243 out(class_243 model, class_243 entityPos) {
        return scale == 1.0 ? model
            : entityPos.method_1019(model.method_1020(entityPos).method_1021(scale));
    }

    public double scale() { return scale; }

    public Prey observe(class_1309 target, long gameTime) {
        return observe(target.method_5628(), target.method_19538(), target.method_5829(),
            target.method_24828(), target.method_17682(), gameTime);
    }

    /** Records the target's position and returns it with its smoothed
     *  velocity and turn. Both reset when the target changes or a tick is
     *  skipped. */
    public Prey observe(int id, class_243 now, class_238 box, boolean onGround,
                        float height, long gameTime) {
        // Smoothing continues only for the same target seen on the very next tick; a same-tick
        // repeat keeps the old estimates without folding in a zero displacement.
        if (id == preyId && gameTime - preySeen == 1 && preyAt != null) {
            class_243 before = preyVelocity;
            // Each tick the velocity is averaged half and half with the latest displacement, so
            // one jump in position moves the estimate only halfway. For example a steady 0.4 a
            // tick from rest reads 0.2, then 0.3, then 0.35.
            preyVelocity = preyVelocity.method_1019(now.method_1020(preyAt)).method_1021(0.5);
            // The turn is taken between the old and new smoothed velocities and averaged the same
            // way, so a single jitter tilts the extrapolated path only a little.
            preyTurn = preyTurn.method_1019(swing(before, preyVelocity)).method_1021(0.5);
        } else if (id != preyId || gameTime - preySeen > 1) {
            preyVelocity = class_243.field_1353;
            preyTurn = class_243.field_1353;
        }
        preyId = id; preyAt = now; preySeen = gameTime;
        return new Prey(id, now, preyVelocity, preyTurn, box, onGround, height);
    }

    /** The rotation carrying one vector's direction onto another's, about
     *  their common perpendicular, at most {@link #TURN_MOST}. */
    private static class_243 swing(class_243 from, class_243 to) {
        // A vector shorter than 0.01 blocks a tick has no dependable direction, so no turn is
        // reported.
        if (from.method_1027() < 1.0e-4 || to.method_1027() < 1.0e-4) return class_243.field_1353;
        class_243 axis = from.method_1029().method_1036(to.method_1029());
        double sin = axis.method_1033();
        // Parallel or opposite vectors have no common perpendicular to turn about, so no turn is
        // reported.
        if (sin < 1.0e-6) return class_243.field_1353;
        double angle = Math.min(TURN_MOST,
            Math.atan2(sin, from.method_1029().method_1026(to.method_1029())));
        // The unit axis is scaled by the angle, so the length of the result is the turn in
        // radians, at most nine degrees.
        return axis.method_1021(angle / sin);
    }

    /** Rotates a vector by an axis-angle turn. */
    private static class_243 swung(class_243 v, class_243 turn) {
        double angle = turn.method_1033();
        // A turn under a microradian leaves the vector as it is, which also avoids dividing by a
        // zero length.
        if (angle < 1.0e-6) return v;
        class_243 k = turn.method_1021(1.0 / angle);
        double cos = Math.cos(angle), sin = Math.sin(angle);
        // Rodrigues' rotation of v about unit axis k by the turn's length.
        return v.method_1021(cos).method_1019(k.method_1036(v).method_1021(sin))
                .method_1019(k.method_1021(k.method_1026(v) * (1.0 - cos)));
    }

    /** Holds an arm off reaching until the given tick. Never shortens an
     *  existing bar. */
    public void bar(boolean left, long until) {
        if (left) leftReadyAt = Math.max(leftReadyAt, until);
        else      rightReadyAt = Math.max(rightReadyAt, until);
    }

    /** Returns whether a strike has missed, clearing the flag. */
    public boolean takeMissed() {
        boolean was = missed; missed = false; return was;
    }

    public boolean isSwiping()   { return swipe == DRAWING || swipe == STRIKING; }
    public boolean isStriking()  { return swipe == STRIKING; }
    /** Ticks until the swipe crosses the target, or 0 if none is coming. */
    public int ticksToCross() {
        if (swipe == DRAWING)  return drawTicks - swipeTick + STRIKE_CROSS;
        if (swipe == STRIKING) return Math.max(0, STRIKE_CROSS - swipeTick);
        return 0;
    }

    public boolean isCarrying() { return carryArm != 0; }
    public boolean carryingLeft() { return carryArm == 1; }
    /** Where the held prey stood when taken, or null when not carrying. */
    public class_243 caughtFeet() { return caughtFeet; }

    /** Starts carrying the seized prey with the given arm. */
    public void beginCarry(boolean left, class_243 hand, class_1309 victim,
                           String geoName, class_243 entityPos, float yBodyRot) {
        carryArm  = left ? 1 : 2;
        arms      = carryArm;
        // A switch tick far in the future keeps the cooldown from passing, so the carrying arm is
        // not changed while it holds the prey.
        lastArmSwitch = Long.MAX_VALUE / 2;
        carryTick = 0;
        liftTicks = 0;
        // How long the prey is held comes from the difficulty, using the victim's own random
        // source.
        holdTicks = TitanDifficulty.get().holdTicks(victim.method_59922());
        raiseTicks = 0;
        liftStart = GRIP_TICKS;
        liftVia   = null;
        handoff   = false;
        carryGeo   = geoName;
        TitanArmRig probe = TitanArmRig.of(geoName, true);
        class_243 fist = in(hand, entityPos);
        gripModel = TitanReachSolver.worldToModel(
            fist, entityPos, yBodyRot, probe.flippedRoot());
        caughtFeet = victim.method_19538();
        // The carry starts from the bend the arm had on the last tick, so the pose does not jump.
        gripBend   = lastBend;
        // The carry starts from where the hand is, at rest.
        aimPos = fist;
        aimVel = class_243.field_1353;
        swipe = NO_SWIPE;
        missed = false;
    }

    /** Lets go. A delivered carry makes the pose fade faster. */
    public void endCarry(boolean delivered) {
        carryArm = 0;
        // A switch tick of zero lets the next arm choice be made at once.
        lastArmSwitch = 0;
        caughtFeet = null;
        gripModel = null;
        handoff  = delivered;
    }

    /** How far along, 0 to 1, the fist is to setting the grip. */
    public float attach() {
        if (carryArm == 0) return 0;
        return smooth(Math.min(1, carryTick / (float) ATTACH_TICKS));
    }

    /** How far, 0 to 1, the pose has blended towards the mouth. */
    public float toMouth() {
        if (carryArm == 0 || liftTicks == 0) return 0;
        float u = liftProgress();
        // The mouth blend starts at 60% of the lift and eases to full at its end.
        return smooth(class_3532.method_15363((u - MOUTH_BLEND_START) / (1.0F - MOUTH_BLEND_START), 0.0F, 1.0F));
    }

    /** True once the lift to the mouth has finished. */
    public boolean carryDone() {
        // Only a started lift can finish; before it starts liftTicks is zero.
        return carryArm != 0 && liftTicks > 0 && carryTick >= liftStart + liftTicks;
    }

    private float liftProgress() {
        if (liftTicks == 0) return 0;
        return class_3532.method_15363((carryTick - liftStart) / (float) liftTicks, 0.0F, 1.0F);
    }

    /** Progress of the raise to the hold point, or of the lift when there
     *  is no hold. */
    private float standProgress() {
        // With a hold, the bend follows the raise and stays full through the hold and lift.
        if (holdTicks > 0 && raiseTicks > 0)
            return class_3532.method_15363((carryTick - GRIP_TICKS) / (float) raiseTicks, 0.0F, 1.0F);
        return liftProgress();
    }

    private static float smooth(float t)   { return t * t * (3F - 2F * t); }
    /** A smootherstep: zero first and second derivatives at both ends. */
    private static float smoother(float t) { return t * t * t * (t * (t * 6F - 15F) + 10F); }
    private static class_243  lerp(class_243 a, class_243 b, double t) {
        return new class_243(class_3532.method_16436(t, a.field_1352, b.field_1352),
            class_3532.method_16436(t, a.field_1351, b.field_1351),
            class_3532.method_16436(t, a.field_1350, b.field_1350));
    }

    /** The tick of the last arm switch. */
    private long lastArmSwitch = Long.MIN_VALUE;
    /** The tick before which each arm will not reach again. */
    private long leftReadyAt;
    private long rightReadyAt;
    private TitanReachSolver.ChainPose leftReach = TitanReachSolver.ChainPose.rest();
    private TitanReachSolver.ChainPose rightReach = TitanReachSolver.ChainPose.rest();
    private class_243 liftVia;
    /** The target's box centre this tick. */
    private class_243 centreNow;

    public int           arms()            { return arms; }
    public float         weight()          { return weight; }

    public float    armWeight(boolean l){
        return l ? leftWeight : rightWeight;
    }

    public float         leanPitch()       { return leanPitch; }
    public float         leanYaw()         { return leanYaw; }
    public TitanReachSolver.ChainPose leftReach()  { return leftReach;  }
    public TitanReachSolver.ChainPose rightReach() { return rightReach; }
    /**
     * An arm counts as reaching until its weight drops under one percent.
     */
    public boolean isReaching() { return weight > 0.01F || leftWeight > 0.01F || rightWeight > 0.01F; }

    /** True once the arm's weight is nearly full: only then may it touch
     *  the target. */
    public boolean canContact(boolean left){
        // This keeps an arm that is still ramping up from grabbing while the hand is drawn by a
        // weak blend.
        return armWeight(left) >= 0.9f;
    }

    public void tick(String geoName, class_1937 level, class_243 entityPos, float yBodyRot,
                     double scale, float bbHeight, float bbWidth,
                     long gameTime, Prey target) {
        advance(geoName, level, entityPos, yBodyRot, scale, bbHeight, bbWidth, gameTime, target);
        easeShown(geoName, entityPos, yBodyRot);
    }

    /** Eases the shown hand positions towards the solved ones, in the model
     *  frame. */
    private void easeShown(String geoName, class_243 entityPos, float yBodyRot) {
        for (int side = 0; side < 2; side++) {
            boolean left = side == 0;
            TitanArmRig rig = TitanArmRig.of(geoName, left);
            if (rig == null) continue;
            class_243 solved = TitanReachSolver.worldToModel(TitanReachSolver.chainHandWorld(
                rig, entityPos, yBodyRot, left ? leftReach : rightReach),
                entityPos, yBodyRot, rig.flippedRoot());
            class_243 was = left ? shownLeft : shownRight;
            // The shown hand covers 55% of the remaining distance each tick, and snaps to the
            // solved hand the first time.
            class_243 now = was == null ? solved : was.method_1019(solved.method_1020(was).method_1021(SHOWN_FOLLOW));
            if (left) shownLeft = now; else shownRight = now;
        }
    }

    /** The hand as shown, in world space; the solved hand when nothing is
     *  shown yet. */
    private class_243 shownHand(String geoName, class_243 entityPos, float yBodyRot, boolean left) {
        class_243 local = left ? shownLeft : shownRight;
        TitanArmRig rig = TitanArmRig.of(geoName, left);
        // Before anything is shown, or with no rig, the solved hand stands in.
        if (local == null || rig == null)
            return solvedHand(geoName, entityPos, yBodyRot, left);
        return out(TitanReachSolver.modelToWorld(
            local, entityPos, yBodyRot, rig.flippedRoot()), entityPos);
    }

    private void advance(String geoName, class_1937 level, class_243 entityPos, float yBodyRot,
                     double scale, float bbHeight, float bbWidth,
                     long gameTime, Prey target) {
        // A non-positive scale is treated as 1 so the divisions by it stay finite.
        this.scale = scale > 0 ? scale : 1.0;
        rememberHands(geoName, entityPos, yBodyRot, target);
        // With nothing to reach for and nothing carried, or a model with no arm rig, the pose
        // eases back to standing.
        if ((target == null && carryArm == 0) || !TitanArmRig.isSupported(geoName)) { standDown(); return; }

        // Work in unscaled units from here on.
        bbHeight /= (float) this.scale;
        bbWidth  /= (float) this.scale;

        TitanArmRig probe = TitanArmRig.of(geoName, true);
        class_243 body = carryArm != 0
            ? mouthWorld(probe, entityPos, yBodyRot, bbHeight, bbWidth)
            : in(target.grabPoint(), entityPos);
        class_243 waist   = TitanReachSolver.waistWorld(probe, entityPos, yBodyRot);
        double radius = TitanReachSolver.reachRadiusBlocks(probe);
        double dist   = waist.method_1022(body);
        // A far target ends the reach, but a swipe already under way runs to its end.
        if (dist > GESTURE_RADIUS && !isSwiping()) { standDown(); return; }

        boolean catchable = carryArm != 0 || dist <= radius * REACH_MARGIN;

        class_243 want;
        if (carryArm != 0) {
            want = carryAim(level, probe, entityPos, yBodyRot, bbHeight, bbWidth, body);
        } else if ((want = swipeAim(
            geoName, entityPos, yBodyRot, gameTime, target, body)) != null)
        {
            targetAirTicks = target.onGround() ? 0 : targetAirTicks + 1;
            catchable = true;
            opening = null;
        } else {
            targetAirTicks = target.onGround() ? 0 : targetAirTicks + 1;
            // Lead the aim by the target's travel, capped.
            class_243 lead = target.velocity().method_1021(
                AIM_LEAD_TICKS / this.scale);
            // For example a target moving 1 block a tick leads by 1.5, capped to 1 block.
            if (lead.method_1033() > AIM_LEAD_MAX) lead = lead.method_1029().method_1021(AIM_LEAD_MAX);
            want = body.method_1019(lead);

            class_243 shoulder = TitanReachSolver.shoulderWorld(probe, entityPos, yBodyRot,
                0f, 0f);
            class_243 hand = hand(geoName, entityPos, yBodyRot, (arms & 1) != 0);
            // Look for a way past an obstacle every few ticks.
            if (level != null && gameTime >= nextOpeningCheck) {
                nextOpeningCheck = gameTime + OPENING_INTERVAL;
                class_243 gap = TitanReachPath.opening(
                    level, out(shoulder, entityPos), out(want, entityPos));
                opening = gap == null ? null : in(gap, entityPos);
            }
            // Go through the opening first, if there is one.
            if (opening != null && !TitanReachPath
                .through(hand, opening)) want = opening;
        }

        // A carry and a strike already shape their own path, so the aim takes their point directly
        // with no spring.
        if (aimPos == null || carryArm != 0 || swipe == STRIKING) {
            aimPos = want;
            aimVel = class_243.field_1353;
        } else if (swipe == DRAWING) {
            // Move to the draw-back point at a capped speed.
            class_243 to = want.method_1020(aimPos);
            // For example a draw-back point 4 blocks off is reached in three steps of 1.6, 1.6 and
            // 0.8.
            aimPos = to.method_1033() > DRAW_SPEED
                ? aimPos.method_1019(to.method_1029().method_1021(DRAW_SPEED)) : want;
            aimVel = class_243.field_1353;
        } else {
            // A damped spring towards the wanted point, its speed capped by
            // the difficulty.
            handoff = false;
            TitanDifficulty d = TitanDifficulty.get();
            double most = AIM_MAX_SPEED * d.handSpeed;
            // The pull is capped at 0.9 so a large difficulty factor cannot make the spring
            // overshoot wildly.
            aimVel = aimVel.method_1019(want.method_1020(aimPos).method_1021(Math.min(0.9, AIM_STIFFNESS * d.handPull)))
                           .method_1021(AIM_DRAG);
            if (aimVel.method_1033() > most) aimVel = aimVel.method_1029().method_1021(most);
            aimPos = aimPos.method_1019(aimVel);
        }
        class_243 aim = aimPos;

        int wanted = carryArm != 0 ? carryArm : chooseArms(
            probe, entityPos, yBodyRot, aim, targetAirTicks < AIRBORNE_AFTER, gameTime);
        // A swipe owns the arm it strikes with.
        if (isSwiping()) { arms = swipeArm; lastArmSwitch = gameTime; }
        // An arm that is barred is dropped at once, without waiting out the
        // switch cooldown.
        else if ((arms & ~wanted) != 0
            && gameTime < ((arms & ~wanted & 1) != 0 ? leftReadyAt : rightReadyAt)) {
            arms = wanted;
            lastArmSwitch = gameTime;
        } else if (wanted != arms && gameTime - lastArmSwitch >= ARM_SWITCH_COOLDOWN) {
            arms = wanted;
            lastArmSwitch = gameTime;
        } else if (arms == 0) {
            arms = wanted;
            lastArmSwitch = gameTime;
        }

        // The lean towards the aim, measured from the rig's lean pivot in the
        // model frame.
        class_243 leanLocal = TitanReachSolver.worldToModel(aim, entityPos, yBodyRot,
            probe.flippedRoot())
            .method_1020(new class_243(probe.leanX() / 16.0, probe.leanY() / 16.0, probe.leanZ() / 16.0));
        // An aim on the lean pivot gives no direction to lean in.
        if (leanLocal.method_1027() < 1.0e-8) return;
        double horiz = Math.hypot(leanLocal.field_1352, leanLocal.field_1350);
        // Pitch is zero when the aim is straight above the pivot and grows as it drops away from
        // vertical.
        float wantPitch = class_3532.method_15363((float)Math.atan2(-horiz, leanLocal.field_1351), -MAX_LEAN_PITCH, MAX_LEAN_PITCH);
        float wantYaw = class_3532.method_15363((float)Math.atan2(-leanLocal.field_1352, -leanLocal.field_1350), -MAX_LEAN_YAW, MAX_LEAN_YAW);

        // The lean fades in with how far the aim lies beyond the arm's reach.
        class_243 restShoulder = TitanReachSolver.shoulderWorld(probe, entityPos, yBodyRot, 0f, 0f);
        // A positive shortfall means the aim is beyond the reach of the arm at rest.
        double shortfall = restShoulder.method_1022(aim) - probe.reachBlocks();
        // The shoulder offset, at least 0.1, is the distance over which the lean fades in from
        // nothing to full.
        double leanGain = Math.max(0.1, TitanReachSolver.shoulderOffsetBlocks(probe));
        float closeness = catchable
            ? (float)class_3532.method_15350(shortfall / leanGain, 0.0, 1.0) : 0f;
        // Carrying, the lean is full in pitch and damped in yaw.
        if (carryArm != 0) { closeness = 1f; wantYaw *= 0.3f; }
        // Outside a carry, some yaw and pitch are always engaged.
        float yawEngage = Math.max(closeness, BASE_TURN);
        float pitchEngage = Math.max(closeness, BASE_FOLD);
        // During a carry there is no minimum; the full lean comes from closeness being 1.
        if (carryArm != 0) { yawEngage = closeness; pitchEngage = closeness; }
        leanYaw  += (wantYaw * yawEngage -leanYaw ) * LEAN_RAISE;
        leanPitch += (wantPitch * pitchEngage-leanPitch) * LEAN_RAISE;
        // The weight rises quickly towards a higher target and falls slowly towards a lower one.
        weight += (closeness-weight) * (closeness > weight ? LEAN_RAISE : LEAN_LOWER);

        // Ramp each arm towards its own target rather than assigning straight.
        boolean wantLeft  = (arms & 1) != 0;
        boolean wantRight = (arms & 2) != 0;
        // A wanted arm rises by a fraction of what remains; a dropped one falls in a straight line
        // and takes about 70 ticks from full.
        leftWeight  = wantLeft  ? leftWeight  + (1f - leftWeight ) * ARM_RAISE : Math.max(0f, leftWeight  - ARM_STAND_DOWN);
        rightWeight = wantRight ? rightWeight + (1f - rightWeight) * ARM_RAISE : Math.max(0f, rightWeight - ARM_STAND_DOWN);

        allowance += ((catchable ? 1f : 0f) - allowance) * BEND_EASE;
        // In a carry the bend eases from its value at the seize up to 1 as the prey is raised or
        // lifted.
        float bend = carryArm != 0
            ? class_3532.method_16439(smoother(standProgress()), gripBend, 1f)
            : allowance;
        double spread = (wantLeft && wantRight)
            ? probe.reachBlocks() * SPREAD : 0.0;
        class_243 lateral = TitanReachSolver.lateralAxis(yBodyRot);

        if (level != null)
            bend = blockedBend(geoName, level, entityPos, yBodyRot, aim, bend, restShoulder);
        // This bend is what a later seize will start its carry from.
        lastBend = bend;
        if (wantLeft && wantRight) {
            // One body pose is solved and shared by both arms.
            TitanArmRig left = TitanArmRig.of(geoName, true);
            TitanArmRig right = TitanArmRig.of(geoName, false);
            // The shared body pose is solved once towards the centre aim, and each arm then
            // reaches for its offset point on that body.
            TitanReachSolver.ChainPose shared = TitanReachSolver.solveChain(
                left, entityPos, yBodyRot, aim,
                leftReach, bend, kneeling);
            leftReach = TitanReachSolver.solveChainOnBody(left, entityPos, yBodyRot,
                aim.method_1019(lateral.method_1021(-spread)), shared);
            rightReach = TitanReachSolver.solveChainOnBody(right, entityPos, yBodyRot,
                aim.method_1019(lateral.method_1021(spread)), shared);
        } else if (wantLeft) {
            leftReach = TitanReachSolver.solveChain(TitanArmRig.of(geoName, true),
                entityPos, yBodyRot, aim.method_1019(lateral.method_1021(-spread)),
                leftReach, bend, kneeling);
        } else if (wantRight) {
            rightReach = TitanReachSolver.solveChain(TitanArmRig.of(geoName, false),
                entityPos, yBodyRot, aim.method_1019(lateral.method_1021(spread)),
                rightReach, bend, kneeling);
        }

        // An idle arm that still has weight keeps its hand where it is, on
        // the body pose of the working arm.
        if (wantLeft != wantRight) {
            boolean idleLeft = !wantLeft;
            if (armWeight(idleLeft) > 0.01f) {
                TitanArmRig idleRig = TitanArmRig.of(geoName, idleLeft);
                TitanReachSolver.ChainPose idle = idleLeft ? leftReach : rightReach;
                class_243 heldAt = TitanReachSolver.chainHandWorld(
                    idleRig, entityPos, yBodyRot, idle);
                // The idle arm is re-solved on the working arm's body, so its hand stays put while
                // the body leans.
                idle = TitanReachSolver.solveChainOnBody(idleRig, entityPos, yBodyRot, heldAt,
                    idleLeft ? rightReach : leftReach);
                if (idleLeft) leftReach = idle; else rightReach = idle;
            }
        }
    }

    /** Where the mouth is, in world space: in front of the body, high up. */
    public static class_243 mouthWorld(TitanArmRig rig, class_243 entityPos, float yBodyRot,
                                  float bbHeight, float bbWidth) {
        double yaw = Math.toRadians(yBodyRot);
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        // The mouth sits at least 0.3 in front of the entity's origin, or 35% of its width when
        // that is more.
        double out = Math.max(bbWidth * 0.35, 0.3);
        return new class_243(entityPos.field_1352 + fx * out, entityPos.field_1351 + bbHeight * 0.80,
            entityPos.field_1350 + fz * out);
    }

    /** The aim while carrying: the grip, the raise to the hold point and the
     *  hold, then the lift to the mouth. */
    private class_243 carryAim(class_1937 level, TitanArmRig probe, class_243 entityPos,
                          float yBodyRot, float bbHeight, float bbWidth, class_243 mouth) {
        carryTick++;
        class_243 grip = TitanReachSolver.modelToWorld(gripModel, entityPos, yBodyRot,
            probe.flippedRoot());
        // The fist closes and rises a little.
        double dig = bbHeight * GRIP_RISE;
        class_243 clenched = grip.method_1031(0, dig, 0);
        // The grip phase runs for the first 24 ticks regardless of whether a hold follows.
        if (carryTick <= GRIP_TICKS) {
            float u = (float) carryTick / GRIP_TICKS;
            return lerp(grip, clenched, smooth(u));
        }

        // The raise to the hold point, skipped when the path there is blocked.
        class_243 from = clenched;
        if (holdTicks > 0) {
            TitanArmRig carrier = TitanArmRig.of(carryGeo, carryArm == 1);
            class_243 held = carrier == null ? null : holdPoint(carrier, entityPos, yBodyRot);
            // The raise is planned only once; a blocked path to the hold point skips the hold
            // entirely.
            if (raiseTicks == 0) {
                boolean clear = held != null && (level == null
                    || TitanReachPath.clear(
                        level, out(clenched, entityPos), out(held, entityPos)));
                if (clear) {
                    // For example a hold point 6 blocks away at scale 1 gives 27 ticks, inside the
                    // 20 to 40 bounds.
                    raiseTicks = class_3532.method_15340((int)Math.round(
                        clenched.method_1022(held) * scale * LIFT_TICKS_PER_BLOCK),
                        RAISE_MIN_TICKS, RAISE_MAX_TICKS);
                    // The lift is pushed back past the raise and the hold.
                    liftStart = GRIP_TICKS + raiseTicks + holdTicks;
                } else {
                    holdTicks = 0;
                }
            }
            if (holdTicks > 0) {
                int t = carryTick - GRIP_TICKS;
                if (t <= raiseTicks)
                    return lerp(clenched, held, smoother((float) t / raiseTicks));
                if (carryTick <= liftStart) {
                    // A slight squeeze while holding.
                    double squeeze = bbHeight * HOLD_SQUEEZE
                        * class_3532.method_15374((carryTick - GRIP_TICKS - raiseTicks) * 0.35f);
                    return held.method_1031(0, squeeze, 0);
                }
                from = held;
            }
        }

        // The lift's length and route are fixed when it starts; it goes by
        // the opening when the straight path to the mouth is blocked.
        if (liftTicks == 0) {
            // For example 10 blocks to the mouth at scale 1 gives 45 ticks; 4 blocks would give 18
            // and be raised to 30.
            liftTicks = class_3532.method_15340((int)Math.round(
                from.method_1022(mouth) * scale * LIFT_TICKS_PER_BLOCK),
                LIFT_MIN_TICKS, LIFT_MAX_TICKS);
            // The opening found while reaching is reused as the route only when the straight path
            // to the mouth is blocked.
            liftVia   = opening != null && level != null
                && !TitanReachPath.clear(
                    level, out(from, entityPos), out(mouth, entityPos))
                    ? opening : null;
        }
        // Otherwise the arc goes out to the side the prey is on and up, as a
        // quadratic Bezier through this control point.
        class_243 control;
        if (liftVia != null) {
            control = liftVia;
        } else {
            double offX = from.field_1352 - entityPos.field_1352;
            double offZ = from.field_1350 - entityPos.field_1350;
            double flat = Math.hypot(offX, offZ);
            // A fist directly over the origin has no sideways direction, so the arc goes out in
            // front of the body.
            double dirX = flat > 1.0E-4 ? offX / flat : -Math.sin(Math.toRadians(yBodyRot));
            double dirZ = flat > 1.0E-4 ? offZ / flat : Math.cos(Math.toRadians(yBodyRot));
            // The arc swings out at least 1.3 body widths so it clears the body.
            double out = Math.max(flat, bbWidth * 1.3);
            control = new class_243(entityPos.field_1352 + dirX * out,
                Math.max(from.field_1351, mouth.field_1351),
                entityPos.field_1350 + dirZ * out);
        }
        float u = smoother(liftProgress());
        // De Casteljau's form of a quadratic Bezier from the start through the control point to
        // the mouth.
        return lerp(lerp(from, control, u), lerp(control, mouth, u), u);
    }

    /** The point the prey is held at: in front of the shoulder and below
     *  it, by fractions of the arm's reach. */
    public static class_243 holdPoint(TitanArmRig arm, class_243 entityPos, float yBodyRot) {
        class_243 shoulder = TitanReachSolver.shoulderWorld(arm, entityPos, yBodyRot, 0f, 0f);
        double yaw = Math.toRadians(yBodyRot);
        double reach = arm.reachBlocks();
        return shoulder.method_1031(
            -Math.sin(yaw) * reach * HOLD_OUT,
            -reach * HOLD_DOWN,
             Math.cos(yaw) * reach * HOLD_OUT);
    }

    /** Where the solved hand is, in world space, whether or not the arm is
     *  reaching. Null when the rig has no such arm. */
    public class_243 solvedHand(String geoName, class_243 entityPos, float yBodyRot, boolean left) {
        TitanArmRig rig = TitanArmRig.of(geoName, left);
        if (rig == null) return null;
        return out(TitanReachSolver.chainHandWorld(rig, entityPos, yBodyRot, left ? leftReach : rightReach), entityPos);
    }

    /** Where the given reaching arm's hand is, in unscaled units. Null while
     *  that arm is off. */
    private class_243 hand(String geoName, class_243 entityPos, float yBodyRot, boolean left) {
        int bit = left ? 1 : 2;
        if ((arms & bit) == 0) return null;
        TitanArmRig rig = TitanArmRig.of(geoName, left);
        if (rig == null) return null;
        return TitanReachSolver.chainHandWorld(rig, entityPos, yBodyRot, left ? leftReach : rightReach);
    }

    /** Remembers the shown hands and the target's centre from the previous
     *  tick, for the swept contact test. */
    private void rememberHands(String geoName, class_243 entityPos, float yBodyRot, Prey target) {
        // Only arms allowed to touch keep a previous position, so the swept test cannot fire for
        // an arm that just came in.
        lastLeftHand  = canContact(true)  ? shownHand(geoName, entityPos, yBodyRot, true)  : null;
        lastRightHand = canContact(false) ? shownHand(geoName, entityPos, yBodyRot, false) : null;
        // The previous centre is kept only while the target stays the same, so a new target is not
        // swept from an old one's place.
        lastPreyCentre = target != null && target.id() == centreOf ? centreNow : null;
        centreNow = target == null ? null : target.box().method_1005();
        centreOf = target == null ? -1 : target.id();
    }

    private int centreOf = -1;

    /** Whether the hand, moving from one point to another since last tick,
     *  met the inflated box as it moved from its previous centre, at any of
     *  four samples along the way. */
    private boolean swept(class_243 from, class_243 to, class_238 box, double grasp) {
        if (from == null) return false;
        class_243 centre = box.method_1005();
        class_243 was = lastPreyCentre == null ? centre : lastPreyCentre;
        class_238 within = box.method_1014(grasp);
        for (int i = 1; i <= 4; i++) {
            double u = i / 4.0;
            // The box is moved back along the target's path to where it sat at each sample and
            // tested against the hand at the same fraction, so a hand and prey crossing between
            // ticks still meet.
            if (within.method_997(lerp(was, centre, u).method_1020(centre))
                .method_1006(lerp(from, to, u))) return true;
        }
        return false;
    }

    /** Starts and drives a swipe at an airborne target. Null means no swipe
     *  aims this tick. */
    private class_243 swipeAim(String geoName, class_243 entityPos, float yBodyRot, long gameTime,
                          Prey target, class_243 body) {
        if (swipe == NO_SWIPE) {
            // One is added because the air count is only advanced after this call for the current
            // tick.
            boolean airborne = !target.onGround()
                && targetAirTicks + 1 >= AIRBORNE_AFTER;
            if (!airborne || gameTime < swipeReadyAt) return null;
            if (target.velocity().method_1033() < SLOW_SPEED) return null;
            if (!plan(geoName, entityPos, yBodyRot, gameTime, body,
                target.velocity().method_1021(1.0 / scale), target.turn(), 0)) return null;
            // The difficulty decides whether a planned swipe is taken.
            if (ThreadLocalRandom.current().nextDouble()
                >= TitanDifficulty.get().swipes) {
                swipe = NO_SWIPE;
                swipeReadyAt = gameTime + HESITATE_TICKS;
                return null;
            }
        }

        swipeTick++;
        if (swipe == DRAWING) {
            // Re-plan for the crossing tick while it is still far enough off.
            int toCross = drawTicks - swipeTick + 1 + STRIKE_CROSS;
            // Within the last ticks the plan is held fixed, so the target sees a committed swipe
            // that no longer tracks it.
            if (toCross > SWIPE_COMMIT) {
                plan(geoName, entityPos, yBodyRot, gameTime, body,
                    target.velocity().method_1021(1.0 / scale), target.turn(), toCross);
            }
            // The aim stays at the draw-back point through the whole draw, then the strike starts
            // on the next tick at its first step.
            if (swipeTick <= drawTicks) return swipeFrom;
            swipe = STRIKING; swipeTick = 1;
        }
        if (swipe == STRIKING) {
            if (swipeTick <= STRIKE_TICKS)
                return along(swipeTick / (float) STRIKE_TICKS);
            // Running past the strike without a catch counts as a miss; a catch clears the swipe
            // in testContact before this is reached.
            swipe = SPENT; swipeTick = 0; missed = true;
            swipeReadyAt = gameTime + SWIPE_AGAIN;
            // The striking arm rests before it may reach again.
            bar(swipeArm == 1, gameTime + SWIPE_RECOVER);
        }
        // A spent swipe counts up here and clears once it reaches the recovery ticks, freeing the
        // next swipe to be planned.
        if (swipeTick >= SWIPE_RECOVER) swipe = NO_SWIPE;
        return null;
    }

    /** The aim at fraction u of the strike: straight to the target, then
     *  eased through and out. */
    private class_243 along(float u) {
        // With 3 of 6 ticks to the crossing, the first half of the strike runs straight to the
        // meeting point and the second eases out.
        float cross = (float) STRIKE_CROSS / STRIKE_TICKS;
        return u <= cross
            ? lerp(swipeFrom, swipeAt, u / cross)
            : lerp(swipeAt, swipeTo, smooth((u - cross) / (1F - cross)));
    }

    /** Walks the target's extrapolated path for a point a swipe can meet,
     *  and sets the swipe up there. With {@code fixed} above zero only that
     *  tick is tried, with the arm already chosen, and a drawing swipe's
     *  points are refreshed. */
    private boolean plan(String geoName, class_243 entityPos, float yBodyRot, long gameTime,
                         class_243 body, class_243 velocity, class_243 turn, int fixed) {
        TitanArmRig probe = TitanArmRig.of(geoName, true);
        // The sign of the model's forward axis depends on whether the rig's root is flipped.
        double fz = probe.flippedRoot() ? 1 : -1;
        if (velocity.method_1027() < 1.0E-8) return false;

        class_243 spot = body;
        class_243 going = velocity;
        TitanDifficulty d = TitanDifficulty.get();
        // The warning and the look-ahead are set by the difficulty.
        int first = fixed > 0 ? fixed : Math.max(4, WINDUP_MIN + d.warning) + STRIKE_CROSS;
        // The last tick is never before the first, so at least one step is always tried.
        int last  = fixed > 0 ? fixed : Math.max(first, SWIPE_HORIZON + d.warning + d.planAhead);
        for (int t = 1; t <= last; t++) {
            // The path is stepped forward under the smoothed turn, so a curving target is met on
            // its curve.
            going = swung(going, turn);
            spot  = spot.method_1019(going);
            if (t < first) continue;

            class_243 heading = going.method_1029();
            class_243 local = TitanReachSolver.worldToModel(spot, entityPos, yBodyRot,
                probe.flippedRoot());
            // The angle is measured from the body's forward, on either side, so it runs from 0 to
            // 180 degrees.
            double round = Math.toDegrees(Math.atan2(Math.abs(local.field_1352), local.field_1350 * fz));
            if (round > SWIPE_ARC) continue;

            // The arm on the target's side, unless a swipe already chose one.
            boolean left = fixed > 0
                ? swipeArm == 1
                : TitanReachSolver.shoulderModel(probe, 0f, 0f).field_1352 * local.field_1352 >= 0;
            // Fall back to the other arm when this one is barred.
            if (gameTime < (left ? leftReadyAt : rightReadyAt)) left = !left;
            // With both arms barred no swipe can be planned at all.
            if (gameTime < (left ? leftReadyAt : rightReadyAt)) return false;
            // A re-plan may not hand the swipe to the other arm mid-draw.
            if (fixed > 0 && left != (swipeArm == 1)) return false;

            TitanArmRig rig = TitanArmRig.of(geoName, left);
            TitanReachSolver.ChainPose pose = TitanReachSolver.solveChain(
                rig, entityPos, yBodyRot, spot, null, 1f, kneeling);
            // The arm must actually reach the point.
            class_243 reached = TitanReachSolver.chainHandWorld(rig, entityPos, yBodyRot, pose);
            // A point the solved arm falls short of is skipped, so the swipe only goes where the
            // hand truly arrives.
            if (reached.method_1022(spot) > SWIPE_TOLERANCE) continue;

            double arm = rig.reachBlocks();

            swipeArm = left ? 1 : 2;
            swipeAt   = spot;
            // The draw-back lies ahead of the meeting point along the target's heading, so the
            // strike comes back against the target.
            swipeFrom = spot.method_1019(heading.method_1021(arm * DRAW_BACK));
            swipeTo   = spot.method_1020(heading.method_1021(arm * FOLLOW_THROUGH));

            // A re-plan only moves the points; the draw's length and tick count stay as they were.
            if (fixed > 0) return true;
            // The draw ends so that the crossing, which comes partway into the strike, falls on
            // tick t.
            drawTicks = t - STRIKE_CROSS;
            swipe = DRAWING; swipeTick = 0;
            missed = false;
            return true;
        }
        return false;
    }

    /** Pulls an aim back along the line from the shoulder to half a block
     *  short of the first block in the way. */
    private class_243 clipToBlocks(class_1937 level, TitanArmRig probe, class_243 entityPos,
                              float yBodyRot, class_243 aim) {
        class_243 shoulder = TitanReachSolver.shoulderWorld(probe, entityPos, yBodyRot,
            leanPitch, leanYaw);
        class_3965 hit = level.method_17742(new class_3959(shoulder, aim,
            class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
        // Only a block hit pulls the aim back; a miss leaves it untouched.
        if (hit.method_17783() != class_239.class_240.field_1332) return aim;

        class_243 point = hit.method_17784();
        class_243 back = point.method_1020(shoulder);
        // A hit at the shoulder itself gives no direction to back off along.
        if (back.method_1027() < 1.0E-6) return aim;
        return point.method_1020(back.method_1029().method_1021(0.5));
    }

    /** Lowers the bend in steps until the bent shoulder's path from rest is
     *  clear of blocks; zero when none is. */
    private float blockedBend(String geoName, class_1937 level, class_243 entityPos, float yBodyRot,
                              class_243 aim, float bend, class_243 restShoulder) {
        if (bend <= 0.01f) return bend;
        // The left rig is used whenever the left arm reaches, otherwise the right.
        TitanArmRig rig = TitanArmRig.of(geoName, (arms & 1) != 0);
        if (rig == null) return bend;
        // The bend is tried in steps of 0.25 downwards, and only while above 0.05.
        for (float trial = bend; trial > 0.05f; trial -= 0.25f) {
            TitanReachSolver.ChainPose probe = TitanReachSolver.solveChain(
                rig, entityPos, yBodyRot, aim, null, trial, kneeling);
            class_243 bent = TitanReachSolver.chainShoulderWorld(rig, entityPos, yBodyRot, probe);
            if (TitanReachPath.clear(
                level, out(restShoulder, entityPos), out(bent, entityPos))) return trial;
        }
        return 0;
    }

    private void standDown() {
        // Standing down also clears any swipe in progress.
        arms = 0; swipe = NO_SWIPE;
        // After a delivered carry the pose fades faster.
        float armFall = handoff ? HANDOFF_FADE : ARM_STAND_DOWN;
        weight = Math.max(0f, weight - (handoff ? HANDOFF_FADE : ARM_STAND_DOWN));
        leftWeight  = Math.max(0f, leftWeight  - armFall);
        rightWeight = Math.max(0f, rightWeight - armFall);
        leanYaw += (0f- leanYaw ) * LEAN_UNBEND;
        leanPitch += (0f- leanPitch) * LEAN_UNBEND;
        // Below one percent everything snaps to rest, so the state does not hold tiny leftovers
        // forever.
        if (weight < 0.01f && leftWeight < 0.01f && rightWeight < 0.01f) {
            weight = 0; leftWeight = 0; rightWeight = 0;
            leanYaw = 0; leanPitch = 0;
            leftReach = TitanReachSolver.ChainPose.rest();
            rightReach = TitanReachSolver.ChainPose.rest();
            aimPos = null; aimVel = class_243.field_1353; opening = null;
            handoff = false; allowance = 0;
        }
    }

    /**
     * Picks which arm(s) to reach with: both for a grounded target when both
     * are ready, otherwise the ready arm nearer the aim, keeping the current
     * arm unless the other is clearly nearer.
     */
    private int chooseArms(TitanArmRig probe, class_243 entityPos, float yBodyRot,
                           class_243 aim, boolean grounded, long gameTime) {
        boolean leftReady = gameTime >= leftReadyAt;
        boolean rightReady = gameTime >= rightReadyAt;
        // Compare in the body's model frame, against the shoulders.
        class_243 local = TitanReachSolver.worldToModel(aim, entityPos, yBodyRot,
            probe.flippedRoot());
        class_243 shoulderL = new class_243(-probe.armX() / 16.0, probe.armY() / 16.0, probe.armZ() / 16.0);
        class_243 shoulderR = new class_243( probe.armX() / 16.0, probe.armY() / 16.0, probe.armZ() / 16.0);
        double toLeft = local.method_1022(shoulderL);
        double toRight = local.method_1022(shoulderR);

        // A target that is not airborne gets both arms when both are ready, whatever their
        // distances.
        if (grounded && leftReady && rightReady) return 3;

        if (arms == 1 && leftReady) {
            // The other arm takes over only when it is at least 15% nearer, which keeps the reach
            // from flickering between arms.
            return (toRight < toLeft * ARM_SWITCH_MARGIN && rightReady) ? 2 : 1;
        } else if (arms == 2 && rightReady) {
            return (toLeft < toRight * ARM_SWITCH_MARGIN && leftReady) ? 1 : 2;
        } else {
            if (toLeft <= toRight && leftReady) return 1;
            else if (toRight < toLeft && rightReady) return 2;
            else if (leftReady) return 1;
            else if (rightReady) return 2;
            else return 0;
        }
    }

    /**
     * Tests whether a reaching hand touches the target's box this tick and
     * returns the bit of the arm that caught it, or 0. A striking hand always
     * catches on contact, also when swept through the box since last tick; a
     * grasping hand catches by chance, and a failed grasp bars that arm for
     * {@link #GRAB_COOLDOWN} ticks.
     */
    public int testContact(String geoName, class_243 entityPos, float yBodyRot,
                           long gameTime, Prey target, double handRadius,
                           class_5819 rng) {
        if (arms == 0) return 0;
        class_238 box = target.box();
        for (int side = 0; side < 2; side++) {
            boolean left = side == 0;
            int bit = left ? 1 : 2;
            if ((arms & bit) == 0) continue;
            if (!canContact(left)) continue;
            // An arm still barred cannot touch.
            if (gameTime < (left ? leftReadyAt : rightReadyAt)) continue;
            boolean striking = swipe == STRIKING && swipeArm == bit;
            TitanArmRig rig   = TitanArmRig.of(geoName, left);
            TitanReachSolver.ChainPose pose = left ? leftReach : rightReach;
            class_243 hand = shownHand(geoName, entityPos, yBodyRot, left);

            // Any hand touches on contact; only the striking hand also counts a sweep through
            // since last tick, with a widened box.
            boolean touching = box.method_1014(handRadius).method_1006(hand)
                || (striking && swept(left ? lastLeftHand : lastRightHand, hand, box,
                    handRadius * SWIPE_GRASP
                        * TitanDifficulty.get().grasp));
            if (touching) {
                // A striking hand always catches, and clearing the swipe keeps it from being
                // counted as a miss.
                if (striking) { swipe = NO_SWIPE; return bit; }
                double speed = target.velocity().method_1033();
                // A target slower than half a block a tick is always caught; a faster one by the
                // difficulty's catch chance.
                float chance = speed < SLOW_SPEED ? GRAB_CHANCE_SLOW
                    : TitanDifficulty.get().caught;
                if (rng.method_43057() < chance) return bit;

                // A failed grasp sets the arm's bar outright rather than extending it the way bar
                // does.
                if (left) leftReadyAt = gameTime + GRAB_COOLDOWN;
                else      rightReadyAt = gameTime + GRAB_COOLDOWN;
            }
        }
        return 0;
    }

    /** Returns the solved world-space hand position for the given reaching arm,
     *  or {@code null} when that arm is off. */
    public class_243 handPosition(String geoName, class_243 entityPos, float yBodyRot, boolean left) {
        int bit = left ? 1 : 2;
        if ((arms & bit) == 0) return null;
        TitanArmRig rig = TitanArmRig.of(geoName, left);
        if (rig == null) return null;
        return out(TitanReachSolver.chainHandWorld(rig, entityPos, yBodyRot, left ? leftReach : rightReach), entityPos);
    }
}
