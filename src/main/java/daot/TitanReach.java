package daot;

import daot.network.TitanReachSyncPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Server-side driver for titans' reaching arms: steps each arm toward its target,
 * turns hand contact into grabs and carries, and sends the resulting pose to the
 * players tracking the titan. Titans without an arm rig use the legacy chance roll.
 */
public final class TitanReach {

    /** Per-entity persistent reach state, created on demand. */
    private static final Map<Integer, TitanReachState> STATES = new ConcurrentHashMap<>();

    /** How often a titan that is not reaching is re-broadcast, in ticks. Reaching ones send every tick. */
    private static final int SYNC_INTERVAL = 2;

    private TitanReach() {}

    /**
     * One server tick for one titan toward one target.
     *
     * @return true when a victim is delivered for eating this tick (caught by a body that
     *     eats at contact, or at the end of a carry), or, for titans without an arm rig,
     *     when the legacy roll grabs.
     */
    public static boolean tick(class_1308 titan, String geoName, class_1309 target,
                               boolean attemptGrab, double grabReach,
                               int chanceClose, int chanceFar, int grabChanceInAir) {

        // Titans without an arm rig keep the plain chance roll.
        if (!TitanArmRig.isSupported(geoName)) {
            return attemptGrab && legacyGrab(titan, target, grabReach, chanceClose, chanceFar, grabChanceInAir);
        }

        // The map is keyed by entity id, so state survives only until forget() drops it; one titan
        // never shares state with another.
        TitanReachState state = STATES.computeIfAbsent(titan.method_5628(), _id -> new TitanReachState());
        // Recorded every tick so carriedRidePosition and broadcast, which only get the entity, can
        // find the rig this titan reaches with.
        GEO.put(titan.method_5628(), geoName);

        // Keep the body's kneel depth and kneeling flag in step with the leg rig.
        if (titan instanceof HeavyTitan heavy) {
            TitanLegRig legs = TitanLegRig.of(geoName);
            // A leg rig that cannot be found gives a kneel depth of zero, so the body never sinks.
            heavy.titanBody().setKneelDepth(legs == null ? 0.0 : legs.kneelDrop());
            state.setKneeling(heavy.titanBody().isKneeling());
        }

        long worldTick = titan.method_37908().method_8510();
        class_243 entityOrigin = origin(titan);
        float yBodyRot = titan.field_6283;
        double scale = titan.method_55693();

        // A missing arm is barred from reaching for the next couple of ticks.
        TitanBody body = titan instanceof HeavyTitan heavy ? heavy.titanBody() : null;
        if (body != null) {
            // The bar runs to two ticks ahead and is renewed every tick the arm is missing, so it
            // stays in force until the arm returns and then lapses about two ticks later.
            if (!body.hasArm(true))  state.bar(true,  worldTick + 2L);
            if (!body.hasArm(false)) state.bar(false, worldTick + 2L);

            // A body that cannot reach drops any carry and may not start a grab.
            if (!body.canReach()) {
                if (state.isCarrying()) release(titan, state);
                // The flag is cleared here, so everything below, including whether the target is
                // observed, treats this tick as one with no grab allowed.
                attemptGrab = false;
            }
        }

        // Recomputed every tick so movement or scale changes take effect immediately.
        boolean inArmReach = attemptGrab && target != null && withinArmReach(titan, geoName, target);

        // Read before state.tick so the start and end of a reach can be logged once, on the tick
        // the state changes.
        boolean wasReaching = state.isReaching();

        // The target is only observed while a grab is allowed or a carry is running.
        class_1309 reachingFor = (!attemptGrab && !state.isCarrying()) ? null : target;
        TitanReachState.Prey prey = reachingFor == null ? null : state.observe(reachingFor, worldTick);

        state.tick(geoName, titan.method_37908(), entityOrigin, yBodyRot, scale,
                titan.method_17682(), titan.method_17681(), worldTick, prey);

        // A missed strike staggers the body.
        if (state.takeMissed() && body != null) body.stagger();

        if (!wasReaching && state.isReaching()) {
            DannysAot.LOGGER.info("[TitanReach] {} reaching for {} (arms={})", geoName,
                    target != null ? target.method_5477().getString() : "?", state.arms());
        } else if (wasReaching && !state.isReaching()) {
            DannysAot.LOGGER.info("[TitanReach] {} stood down", geoName);
        }

        // An idle titan sends on even ticks only, for example ticks 100, 102 and 104; a reaching
        // titan sends every tick so viewers see the arm move smoothly.
        if (worldTick % SYNC_INTERVAL == 0 || state.isReaching()) {
            broadcast(titan, state);
        }

        // A running carry takes over the rest of the tick.
        if (state.isCarrying()) {
            // A carry returns here, so no new contact test runs while a hand is already full.
            return tickCarry(titan, geoName, state);
        }

        if (!attemptGrab || target == null || !target.method_5805()) return false;
        if (!grabbable(target)) return false;

        // Out of reach and no strike under way: nothing to test.
        if (!inArmReach && !state.isStriking()) return false;

        // Hand contact radius scales with the rig, the titan's size and the difficulty's grasp.
        double handRadius = TitanArmRig.of(geoName, true).reachBlocks() * scale / 6.0
                * TitanDifficulty.get().grasp;

        // 0 is no contact; 1 means the left hand caught the target.
        int caught = state.testContact(geoName, entityOrigin, yBodyRot,
                worldTick, prey, handRadius, titan.method_59922());
        // Any nonzero value other than 1 is handled as a catch by the right hand.
        if (caught != 0) {
            if (EAT_AT_CONTACT.contains(geoName)) {
                // The victim is stored for eatTarget to pick up on this same delivery tick;
                // nothing is carried and no tag is set.
                DELIVERED.put(titan.method_5628(), target);
                return true;
            }
            startCarry(titan, geoName, state, target, caught == 1);
        }
        return false;
    }

    /** Bodies that eat a victim the moment a hand touches it instead of carrying it. */
    private static final java.util.Set<String> EAT_AT_CONTACT = java.util.Set.of("mario_titan");

    /** Latch a freshly grabbed victim onto the catching hand. */
    private static void startCarry(class_1308 titan, String geoName, TitanReachState state,
                                   class_1309 target, boolean left) {
        class_243 origin = origin(titan);
        class_243 world = state.solvedHand(geoName, origin, titan.field_6283, left);
        // With no solved hand position the catch is dropped silently: no carry starts and the
        // victim is not tagged.
        if (world == null) return;
        state.beginCarry(left, world, target, geoName, origin(titan), titan.field_6283);
        // CARRIED and the tag are set together, and release, tickCarry and forget clear them
        // together.
        CARRIED.put(titan.method_5628(), target);
        target.method_5780(CARRY_TAG);
    }

    /** Shifter titans and immune targets can never be grabbed. */
    private static boolean grabbable(class_1309 target) {
        return !VillagerTransformTracker.isShifterTitan(target)
                && !TitanGrabImmunity.isImmune(target);
    }

    /** Whether a target may be taken: true unless it rides an entity from this mod. */
    public static boolean pluckable(class_1309 target) {
        class_1297 vehicle = target.method_5854();
        if (vehicle == null) return true;
        // Compares the namespace of the vehicle's registry id, so any entity type this mod
        // registers blocks the pluck.
        return !net.minecraft.class_7923.field_41177
                .method_10221(vehicle.method_5864()).method_12836().equals("dannys-aot");
    }

    /** Victims currently held by their grabbing titan: titan id -> victim. */
    private static final Map<Integer, class_1309> CARRIED = new ConcurrentHashMap<>();

    /** Tag set on a victim while it is held in a hand. */
    public static final String CARRY_TAG = "dannys-aot:carried_in_hand";

    /**
     * One carrying tick: keeps the victim still and riding the titan, and hands it over
     * for eating once the carry is done.
     */
    private static boolean tickCarry(class_1308 titan, String geoName, TitanReachState state) {
        class_1309 victim = CARRIED.get(titan.method_5628());

        // A missing, dead or removed victim ends the carry.
        if (victim == null || !victim.method_5805() || victim.method_31481()) {
            release(titan, state);
            return false;
        }

        // A victim that became immune is let go.
        if (TitanGrabImmunity.isImmune(victim)) {
            release(titan, state);
            return false;
        }

        class_243 handWorld = state.handPosition(geoName, origin(titan), titan.field_6283, state.carryingLeft());

        // No hand position: let go.
        if (handWorld == null) {
            release(titan, state);
            return false;
        }

        // Hold the victim still and clear its fall distance.
        victim.method_18799(class_243.field_1353);
        victim.field_6017 = 0.0F;

        // Keep the victim riding the titan and targeted by it.
        if (victim.method_5854() != titan) victim.method_5873(titan, true);
        // Re-targets the victim every tick so the titan's other logic keeps aiming at the victim
        // it is holding.
        if (titan.method_5968() != victim) titan.method_5980(victim);

        if (state.carryDone()) {
            // The tag and the CARRIED entry are cleared before the handoff, so the victim is
            // delivered in the same state release would leave it in, but it stays mounted.
            victim.method_5738(CARRY_TAG);
            CARRIED.remove(titan.method_5628());
            state.endCarry(true);
            DELIVERED.put(titan.method_5628(), victim);
            return true;
        }
        return false;
    }

    /** Victim to eat on the delivery tick, consumed by {@link #eatTarget}. */
    private static final Map<Integer, class_1309> DELIVERED = new ConcurrentHashMap<>();

    /** The victim delivered to this titan, if any, else {@code fallback}. */
    public static class_1309 eatTarget(class_1308 titan, class_1309 fallback) {
        // The entry is removed as it is read, so a delivery can be eaten only once.
        class_1309 delivered = DELIVERED.remove(titan.method_5628());
        return delivered != null ? delivered : fallback;
    }

    /** Drop the current carry, if any. */
    public static void letGo(class_1308 titan) {
        TitanReachState state = STATES.get(titan.method_5628());
        if (state != null && state.isCarrying()) release(titan, state);
    }

    /** Drop the carry only if it is held in the {@code left} hand. */
    public static void letGo(class_1308 titan, boolean left) {
        TitanReachState state = STATES.get(titan.method_5628());
        if (state != null && state.isCarrying() && state.carryingLeft() == left) release(titan, state);
    }

    /** Which hand holds {@code victim}: true for left, null when it is not being carried. */
    public static Boolean carryingHand(class_1308 titan, class_1309 victim) {
        TitanReachState state = STATES.get(titan.method_5628());
        if (state == null || !state.isCarrying()) return null;
        // Compared by reference: a different victim gives null even while this titan is carrying.
        if (CARRIED.get(titan.method_5628()) != victim) return null;
        return state.carryingLeft();
    }

    public static String geoName(class_1297 titan) {
        return GEO.get(titan.method_5628());
    }

    /** The titan's position, lowered by its kneel drop while kneeling. */
    public static class_243 origin(class_1297 titan) {
        class_243 pos = titan.method_19538();
        if (titan instanceof HeavyTitan heavy && titan instanceof class_1309 living
                && heavy.titanBody() != null) {
            // The kneel drop is multiplied by the titan's scale, so a titan at scale 2 sinks twice
            // as far.
            double drop = heavy.titanBody().kneelDrop(0.0F) * living.method_55693();
            if (drop > 0.0) return pos.method_1023(0.0, drop, 0.0);
        }
        return pos;
    }

    private static class_243 waist(class_1308 titan, TitanArmRig rig) {
        class_243 pos = origin(titan);
        // The waist offset from the origin is scaled by the titan's size, and the origin itself is
        // not.
        return pos.method_1019(TitanReachSolver.waistWorld(rig, pos, titan.field_6283)
                .method_1020(pos).method_1021(titan.method_55693()));
    }

    /** End a carry and free the victim. */
    public static void release(class_1308 titan, TitanReachState state) {
        class_1309 victim = CARRIED.remove(titan.method_5628());
        if (state != null) state.endCarry(false);
        if (victim != null) {
            victim.method_5738(CARRY_TAG);
            // Only dismount the victim if it still rides this titan.
            if (victim.method_5854() == titan) victim.method_5848();
        }
    }

    /**
     * Where a carried passenger rides: placed at the carrying hand. Null when the passenger
     * is not this titan's carried victim or no hand position is known.
     */
    public static class_243 carriedRidePosition(class_1297 titan, class_1297 passenger) {
        TitanReachState state = STATES.get(titan.method_5628());
        if (state == null || !state.isCarrying()) return null;
        if (CARRIED.get(titan.method_5628()) != passenger) return null;
        String geo = geoNameOf(titan);
        if (geo == null) return null;
        class_243 hand = state.handPosition(geo, origin(titan),
                titan instanceof class_1308 m ? m.field_6283 : titan.method_36454(),
                state.carryingLeft());
        if (hand == null) return null;
        return TitanHandHold.place(titan, passenger, hand, state.caughtFeet(),
                state.attach(), state.toMouth());
    }

    /** Whether {@code titan} is carrying {@code passenger}. */
    public static boolean isCarrying(class_1297 titan, class_1297 passenger) {
        return CARRIED.get(titan.method_5628()) == passenger;
    }

    /** Geo name each titan reaches with. */
    private static final Map<Integer, String> GEO = new ConcurrentHashMap<>();

    private static String geoNameOf(class_1297 titan) { return GEO.get(titan.method_5628()); }

    public static boolean isCarrying(int entityId) {
        TitanReachState state = STATES.get(entityId);
        return state != null && state.isCarrying();
    }

    /** The point a grabbing hand aims for: 65% of the way up the target's body. */
    public static class_243 grabPoint(class_1297 target) {
        // For a target 1.8 blocks tall the point is about 1.17 blocks above its feet.
        return target.method_19538().method_1031(0.0, target.method_17682() * 0.65, 0.0);
    }

    /**
     * Whether the target's grab point lies within the rig's reach radius of the titan's
     * waist, scaled by the titan's size.
     */
    public static boolean withinArmReach(class_1308 titan, String geoName, class_1309 target) {
        TitanArmRig rig = TitanArmRig.of(geoName, true);
        if (rig == null) return false;
        class_243 aim = grabPoint(target);
        // The reach radius and the waist offset both use the same scale, so the test holds the
        // same shape at any titan size.
        return waist(titan, rig).method_1022(aim)
                <= TitanReachSolver.reachRadiusBlocks(rig) * titan.method_55693();
    }

    /**
     * Chance grab for titans without an arm rig: grounded, reachable targets only, with the
     * close or far chance picked by distance.
     */
    private static boolean legacyGrab(class_1308 titan, class_1309 target, double grabReach,
                                      int chanceClose, int chanceFar, int grabChanceInAir) {
        if (target == null || !target.method_5805() || grabReach <= 0) return false;
        if (!TitanGrabUtil.canReachTarget(titan, target)) return false;
        if (!target.method_24828()) return false;
        double dist = titan.method_5739(target);
        // Reach is strictly less than grabReach; the 70% band below it picks the close chance. For
        // example, with grabReach 10 a distance under 7 uses chanceClose.
        if (dist >= grabReach) return false;
        int chance = dist < grabReach * 0.7 ? chanceClose : chanceFar;
        // method_43048(100) yields 0 to 99, so a chance of 100 or more always grabs and 0 or less
        // never does.
        return titan.method_59922().method_43048(100) < chance;
    }

    /** Drop all reach state for an entity and untag any victim it carried. */
    public static void forget(int entityId) {
        STATES.remove(entityId);
        GEO.remove(entityId);
        DELIVERED.remove(entityId);
        class_1309 victim = CARRIED.remove(entityId);
        // Only the tag is removed here; no dismount is attempted, because the victim may already
        // be gone along with the titan.
        if (victim != null) victim.method_5738(CARRY_TAG);
    }

    /** Live state for an entity, or null. */
    public static TitanReachState get(int entityId) {
        return STATES.get(entityId);
    }

    /** Chain joints -> flat x,y,z,w floats, four per joint. */
    private static float[] flatten(TitanReachSolver.ChainPose pose) {
        org.joml.Quaternionf[] joints = {
                pose.chest(), pose.shoulder(), pose.upper(), pose.elbow()
        };
        // Sixteen floats, four joints in the order chest, shoulder, upper, elbow, is the layout
        // the client unpack expects.
        float[] out = new float[16];
        for (int i = 0; i < joints.length; i++) {
            out[i * 4]     = joints[i].x;
            out[i * 4 + 1] = joints[i].y;
            out[i * 4 + 2] = joints[i].z;
            out[i * 4 + 3] = joints[i].w;
        }
        return out;
    }

    /** Crouch of whichever arm carries more weight, the left one on ties. */
    private static float leadCrouch(TitanReachState state) {
        // On ties the left arm wins.
        boolean left = state.armWeight(true) >= state.armWeight(false);
        return (left ? state.leftReach() : state.rightReach()).crouch();
    }

    /** Send the reach pose, weights and carried hand offset to every player tracking the titan. */
    private static void broadcast(class_1308 titan, TitanReachState state) {
        // The carrying hand is sent relative to the titan's position.
        class_1309 carried = state.isCarrying() ? CARRIED.get(titan.method_5628()) : null;
        class_243 hand = carried == null ? null : state.handPosition(
                geoNameOf(titan), origin(titan), titan.field_6283, state.carryingLeft());
        // The offset is taken from the titan's raw position, not from the lowered origin, which
        // matches how the client adds it back. With no carry the offset is zero.
        class_243 handOff = hand == null ? class_243.field_1353 : hand.method_1020(titan.method_19538());

        TitanReachSyncPayload payload = new TitanReachSyncPayload(
                titan.method_5628(),
                (byte) state.arms(),
                state.weight(),
                state.armWeight(true),
                state.armWeight(false),
                flatten(state.leftReach()),
                flatten(state.rightReach()),
                carried == null ? -1 : carried.method_5628(),
                (float) handOff.field_1352,
                (float) handOff.field_1351,
                (float) handOff.field_1350,
                state.attach(),
                state.toMouth(),
                leadCrouch(state));

        for (class_3222 viewer : net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(titan)) {
            ServerPlayNetworking.send(viewer, payload);
        }
    }
}
