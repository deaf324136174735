package daot;

import daot.network.TitanReachSyncPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Client-side mirror of {@link TitanReach}: keeps each titan's last synced reach pose and
 * eases toward it every tick, so renderers can sample it between ticks.
 */
@Environment(EnvType.CLIENT)
public final class TitanReachClient {

    /** Joints per arm chain. */
    public static final int JOINTS = 4;
    /** Index of each weight in the flattened weights array. */
    private static final int LEFT_WEIGHT = 0, RIGHT_WEIGHT = 1, LEAN_WEIGHT = 2, CROUCH = 3;
    /**
     * This count must match the four index constants above it.
     */
    private static final int SLOTS = 4; // left, right, lean, crouch

    @Environment(EnvType.CLIENT)
    private static final class Entry {
        /** Reaching arms; 1 is the left arm, 2 the right. */
        int arms;
        /** left, right, lean, crouch - interpolated uniformly. */
        final float[] target = new float[SLOTS];
        final float[] prev = new float[SLOTS];
        final float[] cur = new float[SLOTS];
        boolean seeded;
        /** Per-joint arm chain rotations, eased separately for each arm. */
        final org.joml.Quaternionf[] leftTarget = identity();
        final org.joml.Quaternionf[] leftCur = identity();
        final org.joml.Quaternionf[] leftPrev = identity();
        final org.joml.Quaternionf[] rightTarget = identity();
        final org.joml.Quaternionf[] rightCur = identity();
        final org.joml.Quaternionf[] rightPrev = identity();
        /** Held victim's id, or -1 for none. */
        int carriedId = -1;
        /** Hand offset from the titan's position, used when no drawn hand can be computed. */
        float handX, handY, handZ;
        float attach, toMouth;
        /** Passenger position when first seen held; {@code caughtFor} is the carried id it belongs to. */
        class_243 caughtFeet;
        int caughtFor = -1;
    }

    /** A fresh chain of identity rotations. */
    private static org.joml.Quaternionf[] identity() {
        org.joml.Quaternionf[] q = new org.joml.Quaternionf[4];
        for (int i = 0; i < q.length; i++) q[i] = new org.joml.Quaternionf();
        return q;
    }

    /** One frame's interpolated reach state. */
    @Environment(EnvType.CLIENT)
    public record Pose(int arms, boolean carrying,
                       float leftWeight, float rightWeight, float leanWeight, float crouch,
                       org.joml.Quaternionf[] left, org.joml.Quaternionf[] right) {
        public float armWeight(boolean left) { return left ? leftWeight : rightWeight; }
        public org.joml.Quaternionf[] chain(boolean left) { return left ? this.left : this.right; }
        /** Whether {@code left}'s hand is the one carrying the held mob. */
        public boolean gripping(boolean left) { return carrying && arms == (left ? 1 : 2); }
        public float spineWeight() { return Math.max(leftWeight, rightWeight); }
        public boolean isReaching() {
            return spineWeight() > 0.01F || leanWeight > 0.01F;
        }
    }

    private static final Map<Integer, Entry> ENTRIES = new ConcurrentHashMap<>();

    /** Fraction of the remaining distance to the target covered per tick. */
    private static final float FOLLOW = 0.55F;

    private TitanReachClient() {}

    /** Apply a server update; the first one also seeds the current pose. */
    public static void accept(TitanReachSyncPayload p) {
        Entry e = ENTRIES.computeIfAbsent(p.entityId(), _id -> new Entry());
        e.arms = p.arms();
        float[] t = e.target;
        t[LEFT_WEIGHT]  = p.leftWeight();
        t[RIGHT_WEIGHT] = p.rightWeight();
        t[LEAN_WEIGHT]  = p.weight();
        t[CROUCH]       = p.crouch();
        unpack(p.leftChain(), e.leftTarget);
        unpack(p.rightChain(), e.rightTarget);
        e.carriedId = p.carriedId();
        e.handX = p.handOffX();
        e.handY = p.handOffY();
        e.handZ = p.handOffZ();
        e.attach = p.attach();
        e.toMouth = p.toMouth();
        // A new or cleared carried id drops the captured feet, so the next carry captures its own.
        if (e.carriedId != e.caughtFor) {
            e.caughtFeet = null;
            e.caughtFor = -1;
        }
        // Seeding happens only on the first packet, so a new titan starts in its synced pose and
        // does not ease in from identity.
        if (!e.seeded) {
            System.arraycopy(t, 0, e.cur, 0, SLOTS);
            System.arraycopy(t, 0, e.prev, 0, SLOTS);
            for (int i = 0; i < JOINTS; i++) {
                e.leftCur[i].set(e.leftTarget[i]); e.leftPrev[i].set(e.leftTarget[i]);
                e.rightCur[i].set(e.rightTarget[i]); e.rightPrev[i].set(e.rightTarget[i]);
            }
            e.seeded = true;
        }
    }

    /** Flat x,y,z,w floats -> normalized quaternions; a missing or short array leaves {@code out} unchanged. */
    private static void unpack(float[] flat, org.joml.Quaternionf[] out) {
        // The inputs are normalized because transmitted floats may not keep unit length, and slerp
        // needs unit quaternions.
        if (flat == null || flat.length < 16) return;
        for (int i = 0; i < JOINTS; i++) {
            out[i].set(flat[i * 4], flat[i * 4 + 1], flat[i * 4 + 2], flat[i * 4 + 3]).normalize();
        }
    }

    /** Advance every body a step toward its latest sample. Called once per client tick. */
    public static void tick() {
        for (Entry e : ENTRIES.values()) {
            System.arraycopy(e.cur, 0, e.prev, 0, SLOTS);
            for (int i = 0; i < SLOTS; i++) {
                // Each tick closes 55% of the remaining gap. From 0 toward 1 this gives 0.55, then
                // about 0.80, then about 0.91.
                e.cur[i] += (e.target[i] - e.cur[i]) * FOLLOW;
            }
            // The arm chains run the same chase, slerped.
            for (int i = 0; i < JOINTS; i++) {
                e.leftPrev[i].set(e.leftCur[i]);
                e.rightPrev[i].set(e.rightCur[i]);
                // slerp works in place, so the current pose is copied to prev first, which keeps
                // it available for sampling between ticks.
                e.leftCur[i].slerp(e.leftTarget[i], FOLLOW);
                e.rightCur[i].slerp(e.rightTarget[i], FOLLOW);
            }
        }
    }

    /**
     * Sample one body at a frame's partial tick. Returns {@code null} when the titan is
     * unknown or not reaching.
     */
    public static Pose sample(int entityId, float partialTick) {
        Entry e = ENTRIES.get(entityId);
        if (e == null || !e.seeded) return null;
        float[] v = new float[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            v[i] = class_3532.method_16439(partialTick, e.prev[i], e.cur[i]);
        }
        org.joml.Quaternionf[] left = identity();
        org.joml.Quaternionf[] right = identity();
        for (int i = 0; i < JOINTS; i++) {
            left[i].set(e.leftPrev[i]).slerp(e.leftCur[i], partialTick);
            right[i].set(e.rightPrev[i]).slerp(e.rightCur[i], partialTick);
        }
        Pose pose = new Pose(e.arms, e.carriedId >= 0, v[LEFT_WEIGHT], v[RIGHT_WEIGHT], v[LEAN_WEIGHT], v[CROUCH], left, right);
        // Weights at or below 0.01 count as idle, and null tells renderers to draw the default
        // pose.
        return pose.isReaching() ? pose : null;
    }

    /**
     * Where a held passenger rides on the client, or {@code null} when it is not this
     * titan's carried victim.
     */
    public static class_243 ridePosition(class_1297 titan, class_1297 passenger) {
        Entry e = ENTRIES.get(titan.method_5628());
        if (e == null || e.carriedId < 0 || e.carriedId != passenger.method_5628()) return null;
        // The passenger's feet are captured once per carry.
        if (e.caughtFor != e.carriedId) {
            // The feet are captured the first time the passenger is placed for a carry, not when
            // the packet arrives.
            e.caughtFeet = passenger.method_19538();
            e.caughtFor = e.carriedId;
        }
        // Prefer the drawn hand; fall back to the synced offset.
        class_243 hand = drawnHand(titan, e);
        if (hand == null) hand = titan.method_19538().method_1031(e.handX, e.handY, e.handZ);
        return TitanHandHold.place(titan, passenger, hand, e.caughtFeet, e.attach, e.toMouth);
    }

    /**
     * World position of the carrying hand, computed from the client's own arm chain.
     * Null when no single hand carries, the geo is unknown or there is no rig.
     */
    private static class_243 drawnHand(class_1297 titan, Entry e) {
        String geo = GEO.get(titan.method_5628());
        if (geo == null) return null;
        if (e.arms != 1 && e.arms != 2) return null;
        boolean left = e.arms == 1;
        TitanArmRig rig = TitanArmRig.of(geo, left);
        if (rig == null) return null;
        org.joml.Quaternionf[] cur = left ? e.leftCur : e.rightCur;
        org.joml.Quaternionf[] target = left ? e.leftTarget : e.rightTarget;
        // Step the chain one tick ahead, as tick() will.
        org.joml.Quaternionf[] next = new org.joml.Quaternionf[JOINTS];
        // Stepping one tick ahead here gives the ride position the pose the chain will have after
        // the coming tick.
        for (int i = 0; i < JOINTS; i++) next[i] = new org.joml.Quaternionf(cur[i]).slerp(target[i], FOLLOW);
        TitanReachSolver.ChainPose pose = new TitanReachSolver.ChainPose(
                next[0], next[1], next[2], next[3],
                e.cur[CROUCH] + (e.target[CROUCH] - e.cur[CROUCH]) * FOLLOW);
        float yBodyRot = titan instanceof class_1309 living ? living.field_6283 : titan.method_36454();
        class_243 pos = TitanReach.origin(titan);
        float scale = titan instanceof class_1309 living1 ? living1.method_55693() : 1.0F;
        return pos.method_1019(TitanReachSolver.chainHandWorld(rig, pos, yBodyRot, pose)
                .method_1020(pos).method_1021(scale));
    }

    /** Whether this body is currently holding {@code passengerId}. */
    public static boolean isHolding(int titanId, int passengerId) {
        Entry e = ENTRIES.get(titanId);
        return e != null && e.carriedId >= 0 && e.carriedId == passengerId;
    }

    /** The geometry each body reaches with; needed to compute hand positions. */
    private static final Map<Integer, String> GEO = new ConcurrentHashMap<>();

    public static void rememberGeo(int entityId, String geoName) { GEO.put(entityId, geoName); }

    /** Drop an entity's client state. */
    public static void forget(int entityId) {
        ENTRIES.remove(entityId);
        GEO.remove(entityId);
    }

    public static void clear() { ENTRIES.clear(); GEO.clear(); }

    /** Rotation from Euler angles as {@code R = Rz·Ry·Rx}, so X applies first. */
    public static org.joml.Quaternionf quat(org.joml.Quaternionf out, float rotX, float rotY, float rotZ) {
        return out.rotationZ(rotZ).rotateY(rotY).rotateX(rotX);
    }

    /** Inverse of {@link #quat}: the Euler triple {@code [x, y, z]} for {@code q}. */
    public static float[] euler(org.joml.Quaternionf q) {
        org.joml.Matrix3f m = new org.joml.Matrix3f().set(q);
        double ry = Math.asin(class_3532.method_15363(-m.m02(), -1.0f, 1.0f));
        // When cos(ry) is near zero, Y is about ±90 degrees and X and Z cannot be told apart.
        if (Math.abs(Math.cos(ry)) < 1.0e-6) {
            // Gimbal lock: fold the remaining rotation into X and keep Z at zero.
            return new float[] { (float) Math.atan2(-m.m21(), m.m11()), (float) ry, 0.0f };
        }
        return new float[] {
                (float) Math.atan2(m.m12(), m.m22()),
                (float) ry,
                (float) Math.atan2(m.m01(), m.m00())
        };
    }
}
