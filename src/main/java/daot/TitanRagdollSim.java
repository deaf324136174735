package daot;

import java.util.Arrays;

import org.joml.Matrix3d;
import org.joml.Vector3d;

/**
 * Verlet simulation of a Titan's 15 body points when a fall throws it to the ground.
 * Constraints are sticks between joints; {@link #torso()} snaps the trunk back to a rigid form
 * and {@link #joints()} applies joint limits with soft pulls about each segment's own axis, so
 * nothing hinges sideways.
 */
public final class TitanRagdollSim {
    public static final int HIP_L = 0, HIP_R = 1, WAIST = 2;
    public static final int SHOULDER_L = 3, SHOULDER_R = 4, NECK = 5, HEAD = 6;
    public static final int ELBOW_L = 7, ELBOW_R = 8, WRIST_L = 9, WRIST_R = 10;
    public static final int KNEE_L = 11, KNEE_R = 12, ANKLE_L = 13, ANKLE_R = 14;
    public static final int COUNT = 15;

    private static final int[] TORSO = {HIP_L, HIP_R, WAIST, SHOULDER_L, SHOULDER_R, NECK};

    private static final double GRAVITY = 0.08;
    private static final int SUBSTEPS = 2;
    private static final int ITERATIONS = 10;
    // Velocity kept per tick by a point in the air; raised to dt for each substep.
    private static final double AIR_KEEP = 0.995;
    // Velocity kept per tick by a grounded point; raised to dt for each substep.
    private static final double GROUND_KEEP = 0.45;
    private static final double FRICTION = 0.6;
    // Velocity kept each tick once the trunk is down.
    private static final double SLUMP = 0.55;
    private static final double TOUCHING = 0.02; // gap above the ground still counted as touching
    private static final double TORSO_R = 0.05;
    private static final double LIMB_R = 0.028;
    private static final double HEAD_R = 0.045;
    private static final double JOINT_R = 0.03;
    private static final double NECK_FOLD = 0.85; // head never closer to the waist than 85% of its standing distance
    // Joint limits in degrees; each range is widened to include the measured rest pose.
    private static final double HIP_FORWARD = 140;
    private static final double HIP_BACK = 25;
    private static final double HIP_OUT = 45;
    private static final double HIP_IN = 5;
    private static final double KNEE_SHUT = 150;
    private static final double ELBOW_SHUT = 145;
    private static final double KNEE_PAST = 5;
    private static final double ELBOW_PAST = 20;
    private static final double TONE = 0.06;
    private static final double KNEEL_HOLD_LEGS = 0.3; // pull toward the kneeling shin angle
    // Share of each correction a point takes: light limbs move, the trunk barely does.
    private static final double[] GIVE = new double[COUNT];
    private static final double KNEEL_KNEES = 0.009; // total forward shove on the knees while sagging, per unit height
    private static final double KNEEL_HEAD_BACK = 0.022;
    private static final double TUMBLE_CARRY = 0.22;
    private static final double KNEEL_CARRY = 0.04;
    private static final int KNEEL_SETTLE = 10; // ticks on the knees before release
    private static final double HOLD = 0.35; // how hard the kneeling trunk is pulled toward its held rotation
    private static final double JOINT_STEP = 0.02; // largest step of a hip correction, per unit height
    private static final double TOP_SPEED = 0.08; // fastest a point moves relative to the trunk, per unit height
    private static final double FALL_MOST = 3.9;  // fastest the trunk moves, blocks per tick
    private static final double AIR_DRAG = 1.2;   // air drag strength
    // Initial pitch and roll shoves for a limp fall, per unit height.
    private static final double LIMP_PITCH = 0.006;
    private static final double LIMP_ROLL = 0.0025;
    private static final double STILL = 0.0015;
    // Moving slower than DRIFT times STILL for long enough also counts as resting.
    private static final double DRIFT = 4.0;
    private static final double[] CATCH = new double[COUNT]; // projected area: how much air grabs
    private static final double STEP_UP = 0.35; // a point that started deeper than this under the surface is put back
    private static final double JOINT_PULL = 0.6;
    private static final int KNEEL_MIN = 16, KNEEL_MAX = 40;
    private static final double KNEEL_BEND = Math.toRadians(90);
    // Tick windows for releasing a tripping body.
    private static final int TRIP_MIN = 4, TRIP_MAX = 26, TRIP_SETTLE = 2;
    private static final int SAG_TRIP = 16;
    private static final double SAG_HELD = 0.85; // share of gravity taken away while held up
    private static final int PITCH_TICKS = 16, LOLL_TICKS = 14;
    private static final double PITCH_MOST = Math.toRadians(95);
    private static final double FACE_DOWN = 0.8; // trunk point within this many radii of the ground counts as down
    private static final int SAG_KNEEL = 26;
    private static final int SETTLE_PASSES = 40;
    private static final double NO_BOUNCE = 0.2; // upward velocity kept once landed
    private static final double TRIP_TOPPLE = 0.011; // forward shove on the upper body in a tumble, per unit height
    private static final double TUMBLE_KICK = 0.012; // upward kick on the legs in a tumble, per unit height
    private static final double TRIP_CARRY = 0.12;   // cap on horizontal start speed in a trip
    private static final int STILL_FOR = 10, SLUMP_SLEEP_AFTER = 40, LIE_STILL_AFTER = 60;
    private static final int EASE_OUT = 20;
    private static final double IMPACT_SPEED = 0.006;
    private static final int IMPACT_GAP = 8;

    static {
        Arrays.fill(GIVE, 0.1);
        GIVE[HEAD] = 0.4;
        GIVE[KNEE_L] = GIVE[KNEE_R] = 0.25;
        GIVE[ANKLE_L] = GIVE[ANKLE_R] = 0.5;
        GIVE[ELBOW_L] = GIVE[ELBOW_R] = 0.5;
        GIVE[WRIST_L] = GIVE[WRIST_R] = 1.0;

        Arrays.fill(CATCH, 0.1);
        CATCH[HEAD] = 0.3;
        CATCH[ANKLE_L] = CATCH[ANKLE_R] = 0.45;
        CATCH[KNEE_L] = CATCH[KNEE_R] = 0.45;
        CATCH[ELBOW_L] = CATCH[ELBOW_R] = 0.5;
        CATCH[WRIST_L] = CATCH[WRIST_R] = 0.7;
    }

    public enum Mode { TRIP, TUMBLE, LIMP, KNEEL }

    private final double[] x = new double[COUNT], y = new double[COUNT], z = new double[COUNT];
    private final double[] px = new double[COUNT], py = new double[COUNT], pz = new double[COUNT];
    // Positions at the start of the tick, for interpolation.
    private final double[] lx = new double[COUNT], ly = new double[COUNT], lz = new double[COUNT];
    // Positions at the start of the substep.
    private final double[] sx = new double[COUNT], sy = new double[COUNT], sz = new double[COUNT];
    private final double[] radius = new double[COUNT];
    private final boolean[] active = new boolean[COUNT];
    private final boolean[] grounded = new boolean[COUNT];

    // Rest lengths and trunk shape measured from the standing pose.
    private final int[][] sticks;
    private final double[] stickLen;
    private final int[][] mins;
    private final double[] minLen;
    private final Vector3d[] torsoRest = new Vector3d[TORSO.length];
    private final Vector3d restCentre = new Vector3d();
    private final Matrix3d restFrame;

    // Trunk rotation at the start, which the kneeling trunk is held toward.
    private final org.joml.Quaterniond held;
    // Body axes in the rest pose; leftSign tells which way along restOut the left leg lies.
    private final Vector3d restUp, restForward;
    private final Vector3d restOut;
    private final double leftSign;

    // Joint limits in radians per side {left, right}, each widened to include the rest angle.
    private final double[][] hipRange = new double[2][];    // {pitchMin, pitchMax, rollMin, rollMax}
    private final double[][] kneeRange = new double[2][];
    private final double[][] elbowRange = new double[2][];
    private final double[][] hipRest = new double[2][];     // the stance tone() pulls toward
    private final double[] kneeRest = new double[2];

    private boolean slumped;
    private final Mode mode;
    private final double height;
    private final Ground ground;
    private final Impact impact;
    private int age;
    // tick the knees first touched ground; once settled there, the kneel is released
    private int kneesDownAt = -1;
    private boolean released, settling;
    private int releasedAt;
    private int lastImpact = -IMPACT_GAP;
    private int stillFor, driftFor, slumpedAt, downAt = -1;
    private boolean asleep;
    private Vector3d pin;
    private final double[][] planted = new double[4][]; // where each foot was planted while kneeling

    /** Highest walkable surface at a column near (x, y, z): the terrain height. */
    public interface Ground {
        double top(double x, double y, double z);
    }

    /** A joint or the trunk hit ground hard enough to thud; {@code strength} in 0..1. */
    public interface Impact {
        void hit(double x, double y, double z, float strength);
    }

    public TitanRagdollSim(Vector3d[] rest, Vector3d[] start, Vector3d velocity, Vector3d forward,
                           double height, Mode mode, boolean leftGone, boolean rightGone,
                           Ground ground, Impact impact) {
        // Cap the horizontal start speed of a trip, kneel or tumble, scaled by height.
        if (mode == Mode.TRIP || mode == Mode.KNEEL || mode == Mode.TUMBLE) {
            double flat = Math.hypot(velocity.x, velocity.z);
            double most = (mode == Mode.TRIP ? TRIP_CARRY : mode == Mode.KNEEL ? KNEEL_CARRY : TUMBLE_CARRY)
                    * height / 14.0;
            if (flat > most) {
                velocity = new Vector3d(velocity.x * most / flat, velocity.y, velocity.z * most / flat);
            }
        }
        this.mode = mode;
        this.height = height;
        this.ground = ground;
        this.impact = impact;
        this.restForward = new Vector3d(forward).normalize();
        for (int i = 0; i < COUNT; i++) {
            // A missing foot is taken out of every constraint, floor test and integration step.
            active[i] = !(i == ANKLE_L && leftGone) && !(i == ANKLE_R && rightGone);
            x[i] = start[i].x;
            y[i] = start[i].y;
            z[i] = start[i].z;
            sx[i] = x[i];
            sy[i] = y[i];
            sz[i] = z[i];
            px[i] = x[i] - velocity.x;
            py[i] = y[i] - velocity.y;
            pz[i] = z[i] - velocity.z;
            lx[i] = x[i];
            ly[i] = y[i];
            lz[i] = z[i];
        }

        for (int i : TORSO) radius[i] = TORSO_R * height;
        radius[NECK] = TORSO_R * height;
        radius[HEAD] = HEAD_R * height;
        radius[ELBOW_L] = radius[ELBOW_R] = JOINT_R * height;
        radius[WRIST_L] = radius[WRIST_R] = LIMB_R * height;
        radius[KNEE_L] = radius[KNEE_R] = JOINT_R * height;
        radius[ANKLE_L] = radius[ANKLE_R] = LIMB_R * height;

        sticks = new int[][] {
                {NECK, HEAD},
                {SHOULDER_L, ELBOW_L}, {ELBOW_L, WRIST_L},
                {SHOULDER_R, ELBOW_R}, {ELBOW_R, WRIST_R},
                {HIP_L, KNEE_L}, {KNEE_L, ANKLE_L},
                {HIP_R, KNEE_R}, {KNEE_R, ANKLE_R}
        };
        stickLen = new double[sticks.length];
        for (int i = 0; i < sticks.length; i++) {
            stickLen[i] = rest[sticks[i][0]].distance(rest[sticks[i][1]]);
        }
        mins = new int[][] {{HEAD, WAIST}};
        minLen = new double[] {rest[HEAD].distance(rest[WAIST]) * NECK_FOLD};

        for (int i : TORSO) restCentre.add(rest[i]);
        restCentre.div(TORSO.length);
        for (int k = 0; k < TORSO.length; k++) {
            torsoRest[k] = new Vector3d(rest[TORSO[k]]).sub(restCentre);
        }
        restFrame = frame(rest[HIP_L], rest[HIP_R], rest[SHOULDER_L], rest[SHOULDER_R]);
        this.restUp = restFrame.getColumn(0, new Vector3d());
        // Make the facing perpendicular to the trunk's up axis.
        this.restForward.sub(new Vector3d(restUp).mul(restForward.dot(restUp))).normalize();
        this.restOut = new Vector3d(restUp).cross(restForward).normalize();
        // Records whether the left hip lies along +restOut or -restOut, so the left and right roll
        // angles share one sense.
        this.leftSign = new Vector3d(rest[HIP_L]).sub(rest[HIP_R]).dot(restOut) >= 0 ? 1 : -1;
        for (int s = 0; s < 2; s++) {
            int hip = s == 0 ? HIP_L : HIP_R, knee = s == 0 ? KNEE_L : KNEE_R,
                    ankle = s == 0 ? ANKLE_L : ANKLE_R;
            double sign = s == 0 ? leftSign : -leftSign;
            Vector3d thigh = new Vector3d(rest[knee]).sub(rest[hip]).normalize();
            double[] pr = hipAngles(thigh, restUp, restForward, restOut, sign);
            hipRest[s] = pr;
            // Each range is widened to include the rest angle so the settle passes do not snap a
            // rest pose that lies outside the limits.
            hipRange[s] = new double[] {
                    Math.min(-Math.toRadians(HIP_BACK), pr[0]),
                    Math.max(Math.toRadians(HIP_FORWARD), pr[0]),
                    Math.min(-Math.toRadians(HIP_IN), pr[1]),
                    Math.max(Math.toRadians(HIP_OUT), pr[1])};
            double bend = hingeAngle(thigh, new Vector3d(rest[ankle]).sub(rest[knee]).normalize(),
                    restOut, true);
            kneeRest[s] = bend;
            kneeRange[s] = new double[] {
                    Math.min(-Math.toRadians(KNEE_PAST), bend),
                    Math.toRadians(KNEE_SHUT)};
            int shoulder = s == 0 ? SHOULDER_L : SHOULDER_R, elbow = s == 0 ? ELBOW_L : ELBOW_R,
                    wrist = s == 0 ? WRIST_L : WRIST_R;
            double arm = hingeAngle(new Vector3d(rest[elbow]).sub(rest[shoulder]).normalize(),
                    new Vector3d(rest[wrist]).sub(rest[elbow]).normalize(), restOut, false);
            elbowRange[s] = new double[] {
                    Math.min(-Math.toRadians(ELBOW_PAST), arm),
                    Math.toRadians(ELBOW_SHUT)};
        }
        this.held = new org.joml.Quaterniond().setFromNormalized(torsoRotation());
        // Settle the starting pose against the constraints and the floor before velocity goes in.
        this.settling = true;
        // Constraints run with no velocity here, and positions are settled before velocity is set
        // so the settling moves add no speed.
        for (int i = 0; i < SETTLE_PASSES; i++) {
            for (int k = 0; k < sticks.length; k++) stick(sticks[k][0], sticks[k][1], stickLen[k], false);
            for (int k = 0; k < mins.length; k++) stick(mins[k][0], mins[k][1], minLen[k], true);
            torso();
            joints();
            for (int s = 0; s < COUNT; s++) floor(s, false);
        }
        this.settling = false;
        for (int i = 0; i < COUNT; i++) {
            // Previous positions are rebuilt from the settled pose, so the starting velocity is
            // exactly the one passed in, spread over the substeps of a tick.
            px[i] = x[i] - velocity.x / SUBSTEPS;
            py[i] = y[i] - velocity.y / SUBSTEPS;
            pz[i] = z[i] - velocity.z / SUBSTEPS;
            lx[i] = x[i];
            ly[i] = y[i];
            lz[i] = z[i];
            grounded[i] = false;
        }

        // Mode-specific starting shoves.
        double h = height;
        org.joml.Vector3d up = new org.joml.Vector3d(0, 1, 0);
        if (mode == Mode.TUMBLE) {
            push(new int[] {SHOULDER_L, SHOULDER_R, NECK, HEAD},
                    new org.joml.Vector3d(restForward).mul(TRIP_TOPPLE * h));
            push(new int[] {ANKLE_L, ANKLE_R, KNEE_L, KNEE_R}, new org.joml.Vector3d(up).mul(TUMBLE_KICK * h));
        }
        if (mode == Mode.LIMP) {
            // Tip the upper body along the direction of travel, the legs the other way, and add a
            // little roll.
            org.joml.Vector3d over = new org.joml.Vector3d(velocity.x, 0, velocity.z);
            // A body with almost no horizontal speed tips along its facing instead.
            if (over.lengthSquared() < 1e-4) {
                over.set(restForward.x, 0, restForward.z);
            }
            if (over.lengthSquared() > 1e-8) {
                over.normalize();
                org.joml.Vector3d pitch = new org.joml.Vector3d(over).mul(LIMP_PITCH * h);
                push(new int[] {SHOULDER_L, SHOULDER_R, NECK, HEAD}, pitch);
                push(new int[] {ANKLE_L, ANKLE_R, KNEE_L, KNEE_R}, new org.joml.Vector3d(pitch).negate());
                org.joml.Vector3d roll = new org.joml.Vector3d(0, LIMP_ROLL * h, 0);
                push(new int[] {SHOULDER_L, HIP_L}, roll);
                push(new int[] {SHOULDER_R, HIP_R}, new org.joml.Vector3d(roll).negate());
            }
        }
    }

    // Collapse progress for kneeling modes, easing in from 0 to 1 over the sag time.
    private double sag() {
        if (!kneels()) return 1;
        // Eased as u squared: a quarter of the way through the sag time gives 0.0625.
        double u = Math.min(1, age / (double) (mode == Mode.TRIP ? SAG_TRIP : SAG_KNEEL));
        return u * u;
    }

    private boolean kneels() { return mode == Mode.KNEEL || mode == Mode.TRIP; }

    private void push(int[] points, org.joml.Vector3d v) {
        for (int i : points) {
            // Moving the previous position back by v adds v to the point's velocity on the next
            // step.
            px[i] -= v.x;
            py[i] -= v.y;
            pz[i] -= v.z;
        }
    }

    public void tick() {
        for (int i = 0; i < COUNT; i++) {
            lx[i] = x[i];
            ly[i] = y[i];
            lz[i] = z[i];
        }
        age++;
        if (asleep) return; // settled: nothing left to integrate
        if (kneels() && !released) {
            int sagFor = mode == Mode.TRIP ? SAG_TRIP : SAG_KNEEL;
            if (age <= sagFor) {
                // Shove the knees forward while the body sags.
                double share = 2.0 * age / ((double) sagFor * sagFor);
                push(new int[] {KNEE_L, KNEE_R}, new org.joml.Vector3d(restForward).mul(
                        KNEEL_KNEES * height * share));
            }
            // When kneeling, the head lolls back over the first ticks.
            if (mode == Mode.KNEEL && age <= LOLL_TICKS) {
                org.joml.Vector3d loll = new org.joml.Vector3d(restForward).mul(
                        -KNEEL_HEAD_BACK * height / LOLL_TICKS)
                        .add(0, 0.0044 * height / LOLL_TICKS, 0);
                push(new int[] {HEAD}, loll);
            }

            boolean trip = mode == Mode.TRIP;
            boolean kneesDown = grounded[KNEE_L] || grounded[KNEE_R];
            if (kneesDown && kneesDownAt < 0) {
                kneesDownAt = age;
                hit(KNEE_L, 0.6f);
            }
            boolean settled = kneesDownAt >= 0 && age - kneesDownAt >= (trip ? TRIP_SETTLE : KNEEL_SETTLE);
            if ((age >= (trip ? TRIP_MIN : KNEEL_MIN) && settled) || age >= (trip ? TRIP_MAX : KNEEL_MAX)) {
                released = true;
                releasedAt = age;
            }
        }
        // While held kneeling, gravity starts at 15% and grows as the body sags.
        double dt = 0.5;
        // With sag() at 0, weight is 1 - 0.85 = 0.15; at full sag it is 1.
        double weight = kneels() && !released ? 1 - SAG_HELD * (1 - sag()) : 1;
        for (int sub = 0; sub < SUBSTEPS; sub++) {
            double cvx = 0, cvy = 0, cvz = 0;
            for (int i : TORSO) {
                cvx += x[i] - px[i];
                cvy += y[i] - py[i];
                cvz += z[i] - pz[i];
            }
            cvx /= TORSO.length;
            cvy /= TORSO.length;
            cvz /= TORSO.length;
            // Cap the trunk's speed.
            double trunkSpeed = Math.sqrt(cvx * cvx + cvy * cvy + cvz * cvz);
            double trunkMost = FALL_MOST * dt;
            if (trunkSpeed > trunkMost) {
                cvx *= trunkMost / trunkSpeed;
                cvy *= trunkMost / trunkSpeed;
                cvz *= trunkMost / trunkSpeed;
            }

            for (int i = 0; i < COUNT; i++) {
                if (!active[i]) continue;
                // Per-tick keep raised to dt, so two substeps of 0.5 together keep the per-tick
                // share: 0.45^0.5 twice gives 0.45.
                double keep = Math.pow(grounded[i] ? GROUND_KEEP : AIR_KEEP, dt);
                double vx = (x[i] - px[i]) * keep;
                double vy = (y[i] - py[i]) * keep;
                double vz = (z[i] - pz[i]) * keep;
                if (!grounded[i]) {
                    // Speed-dependent air drag, weighted by how much air each point catches.
                    double perTick = Math.sqrt(vx * vx + vy * vy + vz * vz) / dt;
                    // The divisor grows with speed, so fast points are slowed more; CATCH and
                    // height set how strongly.
                    double drag = 1 / (1 + AIR_DRAG * CATCH[i] / height * perTick * dt);
                    vx *= drag;
                    vy *= drag;
                    vz *= drag;
                }
                // Cap each point's speed relative to the trunk's velocity, not around zero.
                double rx = vx - cvx, ry = vy - cvy, rz = vz - cvz;
                double speed = Math.sqrt(rx * rx + ry * ry + rz * rz);
                double fastest = TOP_SPEED * height * dt;
                if (speed > fastest) {
                    vx = cvx + rx * fastest / speed;
                    vy = cvy + ry * fastest / speed;
                    vz = cvz + rz * fastest / speed;
                }
                px[i] = x[i];
                py[i] = y[i];
                pz[i] = z[i];
                sx[i] = x[i];
                sy[i] = y[i];
                // floor() restores x and z from here when a point sinks too far in one substep.
                sz[i] = z[i]; // floor() hands an extracted node back to here
                x[i] += vx;
                // Gravity is scaled by dt squared because it acts as a position change over the
                // substep.
                y[i] += vy - GRAVITY * weight * dt * dt;
                z[i] += vz;
            }

            for (int it = 0; it < ITERATIONS; it++) {
                for (int k = 0; k < sticks.length; k++) stick(sticks[k][0], sticks[k][1], stickLen[k], false);
                for (int k = 0; k < mins.length; k++) stick(mins[k][0], mins[k][1], minLen[k], true);
                torso();
                if (pin != null) hold();
                joints();
                // Floor contact is only written to grounded on the last iteration, so the flag
                // reflects where the point ends up.
                for (int i = 0; i < COUNT; i++) floor(i, it == ITERATIONS - 1);
            }
        }

        // The trunk is down once the head, neck or a shoulder touches ground.
        boolean trunkDown = grounded[HEAD] || grounded[NECK] || grounded[SHOULDER_L] || grounded[SHOULDER_R];
        // After a kneel is released, a trunk point close to the ground also counts.
        if (kneels() && released && !slumped) {
            for (int i : new int[] {HEAD, NECK, SHOULDER_L, SHOULDER_R}) {
                // The ground is sampled from just above the point, and the trunk counts as down
                // within FACE_DOWN radii of the surface.
                if (active[i] && y[i] - radius[i] < ground.top(x[i], y[i] + radius[i], z[i]) + radius[i] * FACE_DOWN) {
                    trunkDown = true;
                }
            }
        }
        if (trunkDown && !slumped) {
            slumped = true;
            slumpedAt = age;
            // Slumping wipes every point's velocity once, before SLUMP damping takes over on later
            // ticks.
            for (int i = 0; i < COUNT; i++) { // lose all velocity
                px[i] = x[i];
                py[i] = y[i];
                pz[i] = z[i];
            }
        }
        // With the trunk down, damp all motion.
        if (trunkDown && (!kneels() || released)) for (int i = 0; i < COUNT; i++) {
            if (active[i]) {
                px[i] = x[i] - (x[i] - px[i]) * SLUMP;
                py[i] = y[i] - (y[i] - py[i]) * SLUMP;
                pz[i] = z[i] - (z[i] - pz[i]) * SLUMP;
            }
        }
        // The body has landed once the trunk or the hips are down.
        boolean landed = trunkDown || grounded[HIP_L] || grounded[HIP_R] || grounded[WAIST];
        if (landed && (!kneels() || released) && downAt < 0) downAt = age;
        // Once landed, damp upward motion.
        if (landed && (!kneels() || released)) {
            for (int i = 0; i < COUNT; i++) {
                if (active[i] && y[i] > py[i]) {
                    // Only upward motion is damped here; downward motion is kept so the body keeps
                    // settling.
                    py[i] = y[i] - (y[i] - py[i]) * NO_BOUNCE;
                }
            }
        }
        double most = 0;
        boolean onGround = false;
        for (int i = 0; i < COUNT; i++) if (active[i]) {
            double dx = x[i] - lx[i], dy = y[i] - ly[i], dz = z[i] - lz[i];
            most = Math.max(most, dx * dx + dy * dy + dz * dz);
        }
        for (int i = 0; i < COUNT; i++) onGround |= active[i] && grounded[i];
        // A body still held kneeling doesn't sleep.
        boolean held = kneels() && !released;
        // Sleep once the body has stayed nearly still on the ground for long enough.
        boolean resting = onGround && !held && pin == null;
        stillFor = resting && Math.sqrt(most) < STILL * height ? stillFor + 1 : 0;
        driftFor = resting && Math.sqrt(most) < DRIFT * STILL * height ? driftFor + 1 : 0;
        if (stillFor >= STILL_FOR || driftFor >= SLUMP_SLEEP_AFTER) asleep = true;
        // Ease motion out over the last EASE_OUT ticks of lying, then sleep.
        if (downAt >= 0 && pin == null) {
            int lying = age - downAt;
            if (lying >= LIE_STILL_AFTER) {
                asleep = true;
            } else if (lying >= LIE_STILL_AFTER - EASE_OUT) {
                // The kept share falls linearly: with 40 ticks of lying it is 1.0, with 50 it is
                // 0.5, reaching 0 at 60.
                double keep = (LIE_STILL_AFTER - lying) / (double) EASE_OUT;
                for (int i = 0; i < COUNT; i++) {
                    px[i] = x[i] - (x[i] - px[i]) * keep;
                    py[i] = y[i] - (y[i] - py[i]) * keep;
                    pz[i] = z[i] - (z[i] - pz[i]) * keep;
                }
            }
        }
    }

    public boolean isAsleep() { return asleep; }

    /** Hold the trunk centre at this point until {@link #pin(Vector3d)} is cleared. Null releases. */
    public void pin(Vector3d at) {
        pin = at;
        // A pinned body is woken so it follows the pin.
        if (at != null) asleep = false;
    }

    private void hold() {
        Vector3d c = new Vector3d();
        for (int i : TORSO) c.add(x[i], y[i], z[i]);
        c.div(TORSO.length);
        double dx = pin.x - c.x, dy = pin.y - c.y, dz = pin.z - c.z;
        for (int i : TORSO) {
            x[i] += dx;
            y[i] += dy;
            z[i] += dz;
        }
    }

    /** Centre of the trunk points. */
    public Vector3d centre() {
        Vector3d c = new Vector3d();
        for (int i : TORSO) c.add(x[i], y[i], z[i]);
        return c.div(TORSO.length);
    }

    private void stick(int a, int b, double len, boolean atLeast) {
        if (!active[a] || !active[b]) return;
        double dx = x[b] - x[a];
        double dy = y[b] - y[a];
        double dz = z[b] - z[a];
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Points that overlap give no direction to push along, so they are skipped; a
        // minimum-length stick only pushes apart.
        if (d < 1.0E-6 || (atLeast && d >= len)) return;
        double wa = GIVE[a];
        double wb = GIVE[b];
        // The correction is split by GIVE, so a wrist (1.0) moves ten times as far as a trunk
        // point (0.1).
        double k = (d - len) / d / (wa + wb);
        x[a] += dx * k * wa;
        y[a] += dy * k * wa;
        z[a] += dz * k * wa;
        x[b] -= dx * k * wb;
        y[b] -= dy * k * wb;
        z[b] -= dz * k * wb;
    }

    private static boolean isTorso(int i) {
        for (int t : TORSO) if (t == i) return true;
        return false;
    }

    private void torso() {
        Vector3d c = new Vector3d();
        for (int i : TORSO) c.add(x[i], y[i], z[i]);
        c.div(TORSO.length);
        Matrix3d rot = torsoRotation();
        // Independent distance sticks can't stop the trunk twisting, so snap every trunk point
        // back to the measured standing shape. While kneeling, the trunk is also turned toward
        // its held rotation and placed from the hips instead of the centre.
        if (kneels() && !slumped) {
            org.joml.Quaterniond q = new org.joml.Quaterniond().setFromNormalized(rot)
                    .slerp(released ? pitchedOver() : held, HOLD);
            rot = new Matrix3d().set(q);
            Vector3d hips = new Vector3d(x[HIP_L] + x[HIP_R], y[HIP_L] + y[HIP_R], z[HIP_L] + z[HIP_R]).mul(0.5);
            Vector3d restHips = new Vector3d(torsoRest[0]).add(torsoRest[1]).mul(0.5);
            // Place the trunk so the midpoint of its rest hips lands on the current hip midpoint,
            // which keeps the hips still as the trunk turns.
            c = hips.sub(rot.transform(restHips, new Vector3d()));
        }
        Vector3d p = new Vector3d();
        for (int k = 0; k < TORSO.length; k++) {
            int i = TORSO[k];
            rot.transform(p.set(torsoRest[k])).add(c);
            x[i] = p.x;
            y[i] = p.y;
            z[i] = p.z;
        }
    }

    // After release, the held rotation pitches about its across axis, up to PITCH_MOST over
    // PITCH_TICKS.
    private org.joml.Quaterniond pitchedOver() {
        // Eased as u squared from release: after 8 of 16 ticks the pitch is a quarter of
        // PITCH_MOST.
        double u = Math.min(1, (age - releasedAt) / (double) PITCH_TICKS);
        Vector3d axis = new Vector3d(restOut);
        held.transform(axis);
        return new org.joml.Quaterniond()
                .rotateAxis(PITCH_MOST * u * u, axis.x, axis.y, axis.z).mul(held);
    }

    // Joint limits as soft pulls: each segment is dragged so its angle from the body axis stays
    // inside its range, always in the segment's own bend plane.
    private void joints() {
        Matrix3d turn = torsoRotation();
        Vector3d up = turn.transform(new Vector3d(restUp));
        Vector3d forward = turn.transform(new Vector3d(restForward));
        Vector3d out = turn.transform(new Vector3d(restOut));
        for (int s = 0; s < 2; s++) {
            double sign = s == 0 ? leftSign : -leftSign;
            int hip = s == 0 ? HIP_L : HIP_R, knee = s == 0 ? KNEE_L : KNEE_R,
                    ankle = s == 0 ? ANKLE_L : ANKLE_R;
            // Legs are toned toward their rest pose only while standing; a held kneel keeps the
            // knees under the hips instead.
            boolean toned = !slumped && !kneels() && !settling && (mode != Mode.LIMP || pin != null);
            boolean kneeling = kneels() && !released && !settling;
            if (toned) tone(hip, knee, up, forward, out, sign, hipRest[s]);
            if (kneeling) upright(hip, knee, up);
            Vector3d thigh = hipJoint(hip, knee, up, forward, out, sign, hipRange[s]);
            // An ankle that is gone leaves the knee unconstrained past the hip clamp.
            if (thigh == null || !active[ankle]) continue;
            Vector3d back = bendsToward(thigh, out, true); // knees bend backward: the shin folds behind
            if (back == null) continue;
            if (toned) bendToward(knee, ankle, thigh, back, kneeRest[s]);
            // While kneeling, pull the shin toward a right angle with the thigh.
            if (kneeling) pull(ankle, knee, new Vector3d(thigh).mul(Math.cos(KNEEL_BEND))
                    .add(new Vector3d(back).mul(Math.sin(KNEEL_BEND))), KNEEL_HOLD_LEGS * sag());
            hinge(knee, ankle, thigh, back, kneeRange[s]);
        }
        for (int s = 0; s < 2; s++) {
            int shoulder = s == 0 ? SHOULDER_L : SHOULDER_R, elbow = s == 0 ? ELBOW_L : ELBOW_R,
                    wrist = s == 0 ? WRIST_L : WRIST_R;
            Vector3d upper = unit(elbow, shoulder);
            if (upper == null) continue;
            // elbows bend forward
            Vector3d ahead = bendsToward(upper, out, false);
            if (ahead == null) continue;
            hinge(elbow, wrist, upper, ahead, elbowRange[s]);
        }
    }

    // Clamps the thigh into the hip's pitch and roll ranges, snapping an out-of-range angle to the
    // nearer edge. The knee is pulled toward the clamped direction and the hip moves back by the
    // ratio of their gives. Returns the thigh direction now in place, or null if the knee sits on
    // the hip.
    private Vector3d hipJoint(int hip, int knee, Vector3d up, Vector3d forward, Vector3d out, double sign,
                              double[] range) {
        Vector3d t = unit(knee, hip);
        if (t == null) return null;
        double[] pr = hipAngles(t, up, forward, out, sign);
        double pitch = within(pr[0], range[0], range[1]);
        double roll = within(pr[1], range[2], range[3]);
        // Leave the thigh untouched when both angles are already in range, so that no pull is
        // applied.
        if (pitch == pr[0] && roll == pr[1]) return t;
        // Rebuild the thigh direction from the clamped angles; this inverts hipAngles for a unit
        // vector.
        double flat = Math.cos(roll);
        Vector3d fixed = new Vector3d(up).mul(-flat * Math.cos(pitch))
                .add(new Vector3d(forward).mul(flat * Math.sin(pitch)))
                .add(new Vector3d(out).mul(sign * Math.sin(roll)));
        double kx = x[knee], ky = y[knee], kz = z[knee];
        pull(knee, hip, fixed, JOINT_PULL, JOINT_STEP * height);
        // Ratio of hip give to knee give, not the hip's share of the total: with both at their
        // defaults, the hip moves 0.1 / 0.25 = 0.4 times the knee's displacement.
        double share = (GIVE[hip] / (GIVE[hip] + GIVE[knee])) / (GIVE[knee] / (GIVE[hip] + GIVE[knee]));
        double mx = (x[knee] - kx) * share, my = (y[knee] - ky) * share, mz = (z[knee] - kz) * share;
        x[hip] -= mx;
        y[hip] -= my;
        z[hip] -= mz;
        // The hip's previous position shifts with it, so this correction adds no velocity.
        px[hip] -= mx;
        py[hip] -= my;
        pz[hip] -= mz;
        return fixed;
    }

    // While kneeling, pulls the knee toward a thigh-length below the hip along the trunk's up axis;
    // the hip takes the opposite push.
    private void upright(int hip, int knee, Vector3d up) {
        double len = lengthOf(hip, knee);
        double k = 0.15 * sag();
        // The pull grows with sag(), so it starts near zero and reaches 0.15 of the gap once the
        // body has fully sagged.
        double dx = (x[hip] - up.x * len - x[knee]) * k;
        double dy = (y[hip] - up.y * len - y[knee]) * k;
        double dz = (z[hip] - up.z * len - z[knee]) * k;
        x[knee] += dx;
        y[knee] += dy;
        z[knee] += dz;
        // the hip is never lifted by this pull
        x[hip] -= dx;
        // Only a downward push on the knee moves the hip; an upward one is dropped, so the hip is
        // never raised.
        y[hip] -= Math.max(dy, 0);
        z[hip] -= dz;
    }

    // Soft pull of the thigh toward its rest direction.
    private void tone(int hip, int knee, Vector3d up, Vector3d forward, Vector3d out, double sign,
                      double[] rest) {
        double flat = Math.cos(rest[1]);
        Vector3d standing = new Vector3d(up).mul(-flat * Math.cos(rest[0]))
                .add(new Vector3d(forward).mul(flat * Math.sin(rest[0])))
                .add(new Vector3d(out).mul(sign * Math.sin(rest[1])));
        pull(knee, hip, standing, TONE);
    }

    // Soft pull of the lower segment toward its rest bend.
    private void bendToward(int joint, int end, Vector3d along, Vector3d toward, double rest) {
        pull(end, joint, new Vector3d(along).mul(Math.cos(rest)).add(new Vector3d(toward).mul(Math.sin(rest))), TONE);
    }

    // Hip orientation: pitch is the fore/aft angle of the thigh around the across axis, roll its
    // side-to-side angle around the facing axis, where {@code sign} carries the left/right labelling.
    private static double[] hipAngles(Vector3d t, Vector3d up, Vector3d forward, Vector3d out, double sign) {
        double down = -t.dot(up);
        double ahead = t.dot(forward);
        double side = t.dot(out) * sign;
        // Pitch is 0 with the thigh straight down and positive as it swings forward; roll is
        // measured from the fore/aft plane toward the side given by sign.
        return new double[] {Math.atan2(ahead, down), Math.atan2(side, Math.sqrt(down * down + ahead * ahead))};
    }

    // A one-axis hinge: clamp the angle the {@code end} node makes around {@code joint} between
    // {@code along} and the bend direction {@code toward} into range, and put the end back into the
    // bend plane. Left alone when already in range and in plane.
    private void hinge(int joint, int end, Vector3d along, Vector3d toward, double[] range) {
        if (!active[end]) return;
        Vector3d below = unit(end, joint);
        if (below == null) return;
        double bend = Math.atan2(below.dot(toward), below.dot(along));
        Vector3d axis = new Vector3d(along).cross(toward);
        double off = below.dot(axis);
        double kept = Math.max(range[0], Math.min(range[1], bend));
        // The small tolerance on the out-of-plane part keeps nearly planar segments from being
        // pulled on every pass.
        if (kept == bend && Math.abs(off) < 1e-3) return;
        place(end, joint, new Vector3d(along).mul(Math.cos(kept)).add(new Vector3d(toward).mul(Math.sin(kept))));
    }

    // Current hinge angle around {@code along} toward the bend direction derived from {@code out},
    // matching {@link #hinge}'s sense (negative means the segment bends the other way).
    private static double hingeAngle(Vector3d along, Vector3d below, Vector3d out, boolean backward) {
        Vector3d toward = bendsToward(along, out, backward);
        if (toward == null) return 0;
        return Math.atan2(below.dot(toward), below.dot(along));
    }

    // The bend direction a backward-folding (knee) or forward-swinging (elbow) segment swings toward:
    // perpendicular to {@code along} and {@code out}. Null when the segment is too nearly parallel to
    // {@code out} to trust as a hinge axis. Shared by {@link #hinge} and {@link #hingeAngle} so the
    // pull and the reported angle can never disagree about which way is a bend.
    private static Vector3d bendsToward(Vector3d along, Vector3d out, boolean backward) {
        Vector3d axis = new Vector3d(out).sub(new Vector3d(along).mul(out.dot(along)));
        // A segment within about 17 degrees of out leaves too short an axis to trust, since its
        // length is the sine of the angle between them.
        if (axis.length() < 0.3) return null;
        axis.normalize();
        return backward ? axis.cross(along, new Vector3d()) : new Vector3d(along).cross(axis);
    }

    // Clamp an angle into [min,max] through whichever endpoint it has crossed least.
    private static double within(double v, double min, double max) {
        if (v >= min && v <= max) return v;
        // wrap() makes the comparison go around the circle, so an angle past pi picks the nearer
        // edge.
        double toMin = Math.abs(wrap(min - v));
        double toMax = Math.abs(wrap(v - max));
        return toMin <= toMax ? min : max;
    }

    private static double wrap(double a) {
        while (a > Math.PI) a -= 2 * Math.PI;
        while (a < -Math.PI) a += 2 * Math.PI;
        return a;
    }

    // Pulls a point toward lying along {@code dir} from another, with the joint pull share.
    private void place(int point, int from, Vector3d dir) {
        pull(point, from, dir, JOINT_PULL, Double.MAX_VALUE);
    }

    private void pull(int point, int from, Vector3d dir, double share) {
        pull(point, from, dir, share, Double.MAX_VALUE);
    }

    // Moves the point and its previous position together, so the correction adds no velocity.
    private void pull(int point, int from, Vector3d dir, double share, double most) {
        // Uses the rest stick length when one links the points, so a pull never stretches the
        // segment.
        double len = lengthOf(from, point);
        double dx = (x[from] + dir.x * len - x[point]) * share;
        double dy = (y[from] + dir.y * len - y[point]) * share;
        double dz = (z[from] + dir.z * len - z[point]) * share;
        double step = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Capping the step bounds how far one hip correction moves the knee in a pass.
        if (step > most) {
            dx *= most / step;
            dy *= most / step;
            dz *= most / step;
        }
        x[point] += dx;
        y[point] += dy;
        z[point] += dz;
        px[point] += dx;
        py[point] += dy;
        pz[point] += dz;
    }

    /** Joint angles in degrees, four per side (left, then right): hip pitch, hip roll, knee, elbow. */
    public double[] jointAngles() {
        Matrix3d turn = torsoRotation();
        Vector3d up = turn.transform(new Vector3d(restUp));
        Vector3d forward = turn.transform(new Vector3d(restForward));
        Vector3d out = turn.transform(new Vector3d(restOut));
        double[] a = new double[8];
        for (int s = 0; s < 2; s++) {
            double sign = s == 0 ? leftSign : -leftSign;
            int hip = s == 0 ? HIP_L : HIP_R, knee = s == 0 ? KNEE_L : KNEE_R,
                    ankle = s == 0 ? ANKLE_L : ANKLE_R, shoulder = s == 0 ? SHOULDER_L : SHOULDER_R,
                    elbow = s == 0 ? ELBOW_L : ELBOW_R, wrist = s == 0 ? WRIST_L : WRIST_R;
            Vector3d t = unit(knee, hip);
            double[] pr = hipAngles(t, up, forward, out, sign);
            a[s * 4] = Math.toDegrees(pr[0]);
            a[s * 4 + 1] = Math.toDegrees(pr[1]);
            a[s * 4 + 2] = active[ankle] ? Math.toDegrees(hingeAngle(t, unit(ankle, knee), out, true))
                    : 0;
            a[s * 4 + 3] = Math.toDegrees(hingeAngle(unit(elbow, shoulder), unit(wrist, elbow), out, false));
        }
        return a;
    }

    /** The configured joint limits in degrees {min, max}, ordered like {@link #jointAngles}:
     * hip pitch, hip roll, knee, elbow. */
    public double[][] jointLimits() {
        double[][] l = new double[8][];
        for (int s = 0; s < 2; s++) {
            l[s * 4] = new double[] {Math.toDegrees(hipRange[s][0]), Math.toDegrees(hipRange[s][1])};
            l[s * 4 + 1] = new double[] {Math.toDegrees(hipRange[s][2]), Math.toDegrees(hipRange[s][3])};
            l[s * 4 + 2] = new double[] {Math.toDegrees(kneeRange[s][0]), Math.toDegrees(kneeRange[s][1])};
            l[s * 4 + 3] = new double[] {Math.toDegrees(elbowRange[s][0]), Math.toDegrees(elbowRange[s][1])};
        }
        return l;
    }

    private double lengthOf(int a, int b) {
        for (int k = 0; k < sticks.length; k++) {
            // For pairs with no stick, the current distance is used, so the pull does not change
            // the spacing.
            if ((sticks[k][0] == a && sticks[k][1] == b) || (sticks[k][0] == b && sticks[k][1] == a)) return stickLen[k];
        }
        return Math.sqrt(sq(x[b] - x[a]) + sq(y[b] - y[a]) + sq(z[b] - z[a]));
    }

    private static double sq(double v) {
        return v * v;
    }

    private Vector3d unit(int to, int from) {
        Vector3d d = new Vector3d(x[to] - x[from], y[to] - y[from], z[to] - z[from]);
        double len = d.length();
        return len < 1e-6 ? null : d.div(len);
    }

    private double surface(int i, double r) {
        // Sampling from the higher of the current and substep-start heights, and one block above
        // too, finds the surface over the point rather than a floor beneath an overhang.
        double from = Math.max(y[i], sy[i]) + r;
        return Math.max(ground.top(x[i], from, z[i]), ground.top(x[i], from + 1, z[i]));
    }

    private void floor(int i, boolean last) {
        if (!active[i]) return;
        double r = radius[i];
        double top = surface(i, r);
        // A point that started the substep more than STEP_UP under the surface is moved back to
        // where it started horizontally and tried once more; if still buried, it is left alone.
        if (y[i] - r < top && sy[i] - r < top - STEP_UP) {
            x[i] = sx[i];
            z[i] = sz[i];
            px[i] = x[i];
            pz[i] = z[i];
            top = surface(i, r);
            if (y[i] - r < top && sy[i] - r < top - STEP_UP) {
                // Left where it is, and no longer counted as grounded, so a point stuck inside a
                // block does not anchor the body.
                if (last) grounded[i] = false;
                return;
            }
        }
        if (y[i] - r >= top) {
            // Just above the ground: apply friction without pushing the point out.
            boolean touching = y[i] - r < top + TOUCHING;
            if (touching) {
                px[i] = x[i] - (x[i] - px[i]) * FRICTION;
                pz[i] = z[i] - (z[i] - pz[i]) * FRICTION;
                plant(i);
            }
            if (last) grounded[i] = touching;
            return;
        }
        // How far the point moved down this substep; it sets the strength of the thud.
        double into = py[i] - y[i];
        y[i] = top + r;
        px[i] = x[i] - (x[i] - px[i]) * FRICTION;
        pz[i] = z[i] - (z[i] - pz[i]) * FRICTION;
        py[i] = Math.max(py[i], y[i]); // being pushed out gives no upward velocity
        plant(i);
        if (last) {
            // Thud only for a fresh, fast landing of a trunk point or the head.
            if (!grounded[i] && into > IMPACT_SPEED * height && (isTorso(i) || i == HEAD)) {
                // Strength reaches 1 at four times the threshold speed.
                hit(i, (float) Math.min(1, into / (IMPACT_SPEED * height * 4)));
            }
            grounded[i] = true;
        }
    }

    // While kneeling and not slumped, each foot stays where it first touched ground.
    private void plant(int i) {
        if (!kneels() || slumped) return;
        int side = i == ANKLE_L ? 0 : i == ANKLE_R ? 1 : -1;
        if (side < 0) return;
        if (planted[side] == null) planted[side] = new double[] {x[i], z[i]};
        // Setting the previous position equal to the planted one removes any horizontal velocity
        // the foot had.
        x[i] = px[i] = planted[side][0];
        z[i] = pz[i] = planted[side][1];
    }

    private void hit(int i, float strength) {
        // Thuds closer than IMPACT_GAP ticks apart are dropped, so a landing sounds once.
        if (impact == null || age - lastImpact < IMPACT_GAP) return;
        lastImpact = age;
        impact.hit(x[i], y[i] - radius[i], z[i], strength);
    }

    /** The orientation the trunk nodes currently lie in, relative to the standing pose. */
    public Matrix3d torsoRotation() {
        Matrix3d now = frame(pos(HIP_L), pos(HIP_R), pos(SHOULDER_L), pos(SHOULDER_R));
        // Current frame times the inverse of the rest frame; the transpose is the inverse because
        // frame() is orthonormal.
        return now.mul(new Matrix3d(restFrame).transpose());
    }

    private Vector3d forward() {
        return torsoRotation().transform(new Vector3d(restForward));
    }

    private Vector3d pos(int i) {
        return new Vector3d(x[i], y[i], z[i]);
    }

    public Vector3d point(int i, float partialTick) {
        return new Vector3d(lx[i] + (x[i] - lx[i]) * partialTick,
                ly[i] + (y[i] - ly[i]) * partialTick, lz[i] + (z[i] - lz[i]) * partialTick);
    }

    public boolean isActive(int i) { return active[i]; }

    public int age() { return age; }

    /**
     * Orthonormal frame from the hip and shoulder points. Columns: up (hips to shoulders),
     * across (left to right shoulder) and their cross product.
     */
    public static Matrix3d frame(Vector3d hipL, Vector3d hipR, Vector3d shoulderL, Vector3d shoulderR) {
        Vector3d up = new Vector3d(shoulderL).add(shoulderR).sub(hipL).sub(hipR).normalize();
        Vector3d across = new Vector3d(shoulderR).sub(shoulderL);
        across.sub(new Vector3d(up).mul(across.dot(up)));
        // Shoulders lined up along the up axis leave no across direction, so the x axis is used
        // instead.
        if (across.lengthSquared() < 1e-10) across.set(1, 0, 0);
        else across.normalize();
        Vector3d third = new Vector3d(up).cross(across);
        return new Matrix3d(up, across, third);
    }

}
