package daot;

import daot.mixin.FallingBlockEntityAccessor;
import daot.network.ModNetworking;
import daot.network.TitanFallShakePayload;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

/**
 * Everything about a titan that is about its body rather than where it means to go:
 * lost limbs and cut heels, stumbling, falling, lying down and getting back up.
 *
 * <pre>
 *   STANDING ──slip or short drop──▶ STAGGER ──▶ STANDING
 *   STANDING ──heel cut──▶ STUMBLING ──▶ FALLING
 *   STANDING ──one leg gone──▶ KNEELING ──legs regrow──▶ KNEEL_RISING ──▶ STANDING
 *   both legs gone, a trip or a long drop ──▶ FALLING ──▶ DOWN
 *   DOWN ──legs and heels whole──▶ RISING ──▶ STANDING
 * </pre>
 *
 * <p>Every angle is a function of the stance and the ticks spent in it (see
 * {@link #tilt(Stance, float)}), so the client can replay the whole timeline from
 * {@link #flags()}.
 */
public final class TitanBody {

    /** Staggering buckles the knees for this long: a brace against the floor, no more. */
    public static final int STAGGER_TICKS = 22;
    /** Buckling knees to lying down takes this long, and lands it at {@link #FLAT flat}. */
    public static final int FALL_TICKS = 26;
    /** Getting back up from lying down takes this long. */
    public static final int RISE_TICKS = 64;
    /** A dying titan goes over this slowly. */
    private static final int DEATH_FALL_TICKS = 46;
    /** It is pushed up onto its hands past this point… */
    private static final float PUSHED_UP = 1.134464f;
    private static final float PUSH_UNTIL = 0.45f;
    /** …and from here the knees come back off the ground and underneath it… */
    private static final float KNEES_FROM = 0.30f;
    /** …until from here the hands are off too, and it is only pushing itself upright. */
    private static final float HANDS_OFF = 0.70f;
    /** How long a trip or a long drop leaves it lying down, plus up to the spread. */
    private static final int TRIP_DOWN = 50;
    private static final int TRIP_DOWN_SPREAD = 40;

    /** Going down onto one knee takes this long. */
    public static final int KNEEL_TICKS = 12;
    /** Getting back up off the knee takes this long. */
    public static final int KNEEL_RISE_TICKS = 34;

    /** Legs take this long to grow back. */
    public static final int LEG_REGROW = 160;
    /** Arms take longer than legs to grow back. */
    public static final int ARM_REGROW = 200;
    /** A cut heel heals in this long. */
    public static final int HEEL_HEAL = 200;

    /** A cut heel sends it stumbling on for this long, plus up to the spread, before it
     *  falls. */
    private static final int STUMBLE_TICKS = 22;
    private static final int STUMBLE_SPREAD = 16;

    /** How often a stumble plants a foot. */
    private static final int LURCH_EVERY = 7;
    private static final double STUMBLE_PACE = 1.6;
    /** How far, in degrees, a stumble wanders either side of its heading. */
    private static final float STUMBLE_WANDER = 12f;

    /** How much longer a stride at full pace is than a walking one. */
    private static final float STRIDE_GROWTH = 0.60f;
    /** Stride length and cadence while stumbling. */
    private static final float STUMBLE_STRIDE = 1.7f;
    private static final float STUMBLE_CADENCE = 0.85f;
    /** How much faster a stumble has become by the time it falls. */
    private static final double STUMBLE_SPEEDUP = 0.6;
    /** A drop of more than this share of its height, and more than {@link #AIR_LIMP_LEAST}
     *  blocks, sends it falling while still in the air. */
    private static final double AIR_LIMP = 0.35;
    private static final double AIR_LIMP_LEAST = 4.0;
    /** How long it lies after being let go before it may get up. */
    private static final int AFTER_CARRIED = 70;
    /** The last ticks of a regrowing limb, over which it is shown growing back. */
    public static final int REGROW_SHOWN = 40;
    /** Ticks after a stagger or a trip before another can happen. */
    private static final int STUMBLE_COOLDOWN = 100;

    /** Hesitation on finding a target, and on no longer eating or nursing an eye. */
    private static final int NOTICE_PAUSE = 10;
    private static final int NOTICE_PAUSE_SPREAD = 16;
    private static final int RECOVER_PAUSE = 20;
    private static final int RECOVER_PAUSE_SPREAD = 21;
    private static final int STEADY_PAUSE = 12;
    /** Fast enough that a slip is plausible at all. */
    private static final float RUNNING = 0.75f;
    private static final float WRONG_FOOT_FALL = 0.15f;
    private static final float WRONG_FOOT_STAGGER = 0.45f;
    private static final double DROP_STAGGER = 0.3;
    private static final double DROP_FALL = 0.6;
    /** A step up of more than this share of its height can make a running titan stagger. */
    private static final double STEP_TRIP = 0.08;
    private static final float STEP_TRIP_CHANCE = 0.30f;
    /** A small chance a running titan slips on a clear floor anyway. */
    private static final float CLUMSY = 0.001f;

    /** Lying flat. */
    private static final float FLAT = 1.5707964f;
    private static final float LURCH = (float) Math.toRadians(16.0);
    private static final float LURCH_BUCKLE = 0.25f;
    private static final float TRIP_BUCKLE = 0.5f;
    /** How far it bounces back up off the ground on landing. */
    private static final float BOUNCE = (float) Math.toRadians(5.0);

    // The flop is a damped spring driven by how quickly the tilt changes.
    private static final float FLOP_STIFFNESS = 0.14f;
    private static final float FLOP_DRAG = 0.82f;
    private static final float FLOP_WHIP = 4f;
    private static final float FLOP_LIMIT = (float) Math.toRadians(70.0);

    public static final int RECOIL_TICKS = 40;
    /** A blind titan going faster than this trips when it walks into a wall. */
    private static final float BLIND_TRIP_PACE = 0.40f;
    /** The stomp's timeline: foot up by {@link #STOMP_RAISE}, down at {@link #STOMP_LANDS},
     *  done at {@link #STOMP_TICKS}. */
    private static final int STOMP_RAISE = 9;
    private static final int STOMP_LANDS = 13;
    private static final int STOMP_TICKS = 24;
    private static final int STOMP_COOLDOWN = 60;
    /** Chance per tick of stomping a target within reach of a foot. */
    private static final float STOMP_CHANCE = 0.06f;
    /** Where the foot comes down, as shares of its width: out to the side and ahead. */
    private static final double STOMP_SIDE = 0.25;
    private static final double STOMP_AHEAD = 0.35;
    /** How close to a foot, as a share of its width, a target must be to get stomped. */
    private static final double STOMP_NOTICE = 0.7;
    /** How far from the foot, as a share of its width, the stomp hits. */
    private static final double STOMP_REACH = 0.45;
    private static final float STOMP_DAMAGE = 14f;
    private static final float STOMP_SHAKE = 0.6f;

    // Bits of flags().
    private static final int STANCE_MASK = 7;
    private static final int TURNING = 8;
    private static final int LEFT_LEG_CUT = 16;
    private static final int LEFT_ARM_CUT = 32;
    private static final int RIGHT_ARM_CUT = 64;
    private static final int FLAILING = 128;
    private static final int RIGHT_LEG_CUT = 4096;
    private static final int TUMBLING = 8192;
    private static final int AIRBORNE = 16384;
    private static final int CARRIED = 32768;
    private static final int STOMPING = 65536;
    private static final int STOMP_LEFT = 131072;
    private static final int STRIDE_SHIFT = 8;
    private static final int STRIDE_STEPS = 15;

    // Only titans at least SMASH_FROM tall break blocks when they land.
    private static final float SMASH_FROM = 5.0f;
    private static final float SMASH_CHANCE = 0.55f;
    private static final float FLING_CHANCE = 0.6f;
    private static final int SMASH_MOST = 6;

    /** Camera shake strengths, scaled by its height over {@link #SHAKE_HEIGHT} and felt
     *  within {@link #SHAKE_REACH} blocks. */
    private static final float FALL_SHAKE = 1.0f;
    private static final float STAGGER_SHAKE = 0.3f;
    private static final float KNEEL_SHAKE = 0.5f;
    private static final float SHAKE_HEIGHT = 13.0f;
    private static final double SHAKE_REACH = 90.0;

    public enum Stance {
        /** On its feet and in control. */
        STANDING,
        /** Knees buckled for a moment; it stays on its feet. */
        STAGGER,
        /** Going over. */
        FALLING,
        /** Lying on the ground, waiting on its legs. */
        DOWN,
        /** Getting back up. */
        RISING,
        /** Carried on by its run after a heel is cut, until it falls. Travel owns the
         *  motion the whole time, as in any other run. */
        STUMBLING,
        /** Down on one knee after losing one leg. Falls from here like anything else. */
        KNEELING,
        /** The way back up from a kneel. */
        KNEEL_RISING
    }

    private final TitanGait gait = new TitanGait();

    private Stance stance = Stance.STANDING;
    /** Ticks spent in {@link #stance} since it changed. */
    private int stanceTicks;
    /** How long a {@link Stance#DOWN} titan will lie for before it may get up. */
    private int downFor;
    private int stumbleCooldown;
    /** Time until each limb is back. */
    private int leftLeg;
    private int rightLeg;
    private int leftArm;
    private int rightArm;
    private boolean leftLegCut;
    private boolean rightLegCut;
    /** Heel injuries: the legs are still there, but it cannot stand on them. */
    private int leftHeel;
    private int rightHeel;
    private boolean leftArmCut;
    private boolean rightArmCut;
    private int stumbleFor;
    private float stumbleHeading;
    private double stumbleSpeed = -1;
    /** Went down from stumbling rather than from losing its legs. */
    private boolean tumbling;
    /** Fell while in the air, and is on its way down. */
    private boolean airborne;
    /** Held by something else. */
    private boolean carried;
    /** Blind and still trying: arms out in front of it feeling for something. */
    private boolean flailing;
    private boolean blind;
    private int blindTicks;
    private float blindHeading;
    private double blindSpeed = -1;
    /** Turning on the spot. */
    private boolean turning;
    private int stomp;
    private boolean stompLeft;
    private int stompCooldown;
    private boolean hadTarget;
    private boolean wasBusy;

    // Footing from the last tick, to tell landings and steps apart.
    private double fallen;
    private double lastY;
    private boolean wasOnGround = true;

    private float flop;
    private float flopPrev;
    private float flopRate;
    private float tiltRate;

    private float tiltPrev;
    private float stride;
    private double kneelDepth; // how deep to bend its leg when kneeling
    /** How far into a kneel it was when it went down. */
    private float kneelAtFall;

    public Stance stance() {
        return stance;
    }

    public boolean isDown() {
        return stance == Stance.FALLING || stance == Stance.DOWN || stance == Stance.RISING;
    }

    /** Whether it is moving of its own volition, as opposed to picking itself up. */
    public boolean inControl() {
        return stance == Stance.STANDING;
    }

    public boolean isKneeling() {
        return stance == Stance.KNEELING || stance == Stance.KNEEL_RISING;
    }

    /** Whether its head can track things: standing or kneeling. */
    public boolean canLook() {
        return inControl() || isKneeling();
    }

    /** Whether it can use its arms: standing or kneeling, seeing, not stomping, and with at
     *  least one arm. */
    public boolean canReach() {
        return (stance == Stance.STANDING || stance == Stance.KNEELING)
                && !blind && !flailing && stomp == 0 && (!leftArmCut || !rightArmCut);
    }

    public boolean hasArm(boolean left) {
        return left ? !leftArmCut : !rightArmCut;
    }

    public boolean hasLeg(boolean left) {
        return left ? !leftLegCut : !rightLegCut;
    }

    public boolean hasLegs() {
        return !leftLegCut && !rightLegCut;
    }

    /** Whether the heel on that side is sound. */
    public boolean hasHeel(boolean left) {
        return (left ? leftHeel : rightHeel) <= 0;
    }

    /** Both legs there, both heels sound and not held. */
    private boolean canStand() {
        return hasLegs() && leftHeel <= 0 && rightHeel <= 0 && !carried;
    }

    public boolean isTumbling() {
        return tumbling;
    }

    public boolean isAirborne() {
        return airborne;
    }

    public boolean isCarried() {
        return carried;
    }

    /**
     * Removes a dead titan once it has lain for the configured time, unless corpses are
     * set to persist. Server only.
     */
    public static void tickCorpse(class_1308 titan) {
        if (titan.method_37908().method_8608() || titan.method_31481())
            return;
        ModConfig config = ModConfig.get();
        if (config.pureTitanCorpsePersist)
            return;
        // The configured seconds are converted to ticks at 20 per second and compared against the
        // death timer.
        if (titan.field_6213 >= config.pureTitanCorpseSeconds * 20) {
            titan.method_37908().method_8421(titan, (byte) 60);
            titan.method_5650(class_1297.class_5529.field_26998);
        }
    }

    public class_238 cullBox(class_1308 titan, class_238 box) {
        boolean whole = hasLegs()
                && !leftArmCut
                && !rightArmCut;
        // Only a whole, standing, free, living titan keeps its normal box; any other pose is
        // widened to cover limbs sprawled along the ground.
        if (stance == Stance.STANDING
                && whole
                && !carried && !titan.method_29504())
            return box;

        // The widening is 1.2 times its height sideways and half its height vertically, so a body
        // lying flat still fits.
        double reach = titan.method_17682() * 1.2;
        return box.method_1009(reach, titan.method_17682() * 0.5, reach);
    }

    public boolean isFlailing() {
        return flailing;
    }

    public boolean isTurningOnSpot() {
        return turning;
    }

    public float pace() {
        return gait.pace();
    }

    /**
     * Steers toward where it is going, when it is in control, can see, is not stomping
     * and is not carrying anything.
     */
    public float steer(class_1308 titan, float heading, double moveX, double moveZ, double goalDist, double maxSpeed) {
        return steer(titan, heading, moveX, moveZ, goalDist, maxSpeed, false);
    }

    public float steer(class_1308 titan, float heading, double moveX, double moveZ, double goalDist, double maxSpeed,
            boolean chasing) {
        // Stumbling, blind and stomping titans keep their heading; blind walking is driven by
        // beforeTravel instead.
        if (!inControl() || blind || stomp > 0)
            return heading;

        if (TitanReach.isCarrying(titan.method_5628()))
            return heading;

        return gait.steer(titan, heading, moveX, moveZ, goalDist, maxSpeed, chasing);
    }

    public float surge() {
        return 1 + 0.8f * stride;
    }

    /** How far a single step of the run throws it. */
    public float strideLength() {
        if (stance == Stance.STUMBLING)
            return STUMBLE_STRIDE;

        return 1 + STRIDE_GROWTH * stride;
    }

    /** How quickly its feet fall: surge over stride length. */
    public float cadence() {
        if (stance == Stance.STUMBLING)
            return STUMBLE_CADENCE;
        return surge() / strideLength();
    }

    public float heading(class_1308 titan, float wanted) {
        // When it cannot look, the body heading is kept, so it stops turning.
        if (!canLook())
            return titan.field_6283;
        return blind ? blindHeading : wanted;
    }

    public float turn(class_1308 titan, float from, float heading) {
        if (!canLook())
            return from; // it keeps pointing whichever way it is pointing
        return gait.turn(titan, from, heading);
    }

    /**
     * Whether it may walk where the mind wants it to go, stands still, or is carried on by
     * a stumble or blindness.
     */
    public void beforeTravel(class_1308 titan, boolean taken, double walkSpeed) {
        // When something else has taken over its motion, the gait is halted and nothing below
        // applies.
        if (taken) {
            gait.halt();
            return;
        }
        if (stance == Stance.STUMBLING) {
            // It wanders either side of the heading it had, faster the longer it goes.
            if (stumbleSpeed < 0) {
                stumbleSpeed = Math.max(gait.speed(), walkSpeed * STUMBLE_PACE);
            }
            float sway = STUMBLE_WANDER * class_3532.method_15374(stanceTicks * 0.35f);
            double rad = (stumbleHeading + sway) * 0.017453292f;
            // The speed ramps linearly up to 1.6 times over stumbleFor ticks, then holds there.
            double quickening = stumbleSpeed * (1.0 + STUMBLE_SPEEDUP * Math.min(1.0, (double) stanceTicks / stumbleFor));

            // It steers at a point 16 blocks out along the swayed heading, so the goal is never
            // reached.
            gait.steer(titan,
                    stumbleHeading + sway,
                    titan.method_23317() - Math.sin(rad) * 16.0,
                    titan.method_23321() + Math.cos(rad) * 16.0,
                    16.0,
                    quickening);
            return;
        }
        if (!inControl()) {
            gait.stall(titan, stance == Stance.STAGGER ? 1.5 : 3.0);
            return;
        }

        if (stomp > 0 || TitanReach.isCarrying(titan.method_5628())) {
            gait.stall(titan, 3.0);
            return;
        }
        if (!blind) {
            gait.coast(titan);
            return;
        }
        // For the first 40 ticks of blindness it stands; after that it walks on along the heading
        // it had when it lost its sight.
        if (blindTicks <= 40) {
            gait.stall(titan, 1.5);
            return;
        }
        // It knows which way it was looking and walks on that way.
        if (blindSpeed < 0) {
            blindSpeed = Math.max(gait.speed(), walkSpeed);
        }
        double bearing = blindHeading * 0.017453292f;
        gait.steer(titan,
                blindHeading,
                titan.method_23317() - Math.sin(bearing) * 16.0,
                titan.method_23321() + Math.cos(bearing) * 16.0,
                16.0,
                blindSpeed);
    }

    public void tick(class_1308 titan, boolean hasTarget, boolean eating, boolean eyeHurt, boolean commanded) {
        // A dead titan always ends up lying down, over the slower death timing, and each tick
        // clears any action that would animate it.
        if (titan.method_29504()) {
            if (stance != Stance.FALLING && stance != Stance.DOWN) {
                fall(titan, 0);
            }
            // The death fall lands after DEATH_FALL_TICKS regardless of where the fall clock
            // began.
            if (stance == Stance.FALLING && ++stanceTicks >= DEATH_FALL_TICKS) {
                become(Stance.DOWN);
                land(titan);
            }
            turning = false;
            flailing = false;
            stomp = 0;
            stride = 0;
            sway();
            return;
        }
        boolean busy = eating || eyeHurt;
        // A commanded titan does not hesitate.
        if (!commanded) {
            if (hasTarget && !hadTarget)
                gait.hesitate(NOTICE_PAUSE + titan.method_59922().method_43048(NOTICE_PAUSE_SPREAD));
            if (!busy && wasBusy)
                gait.hesitate(RECOVER_PAUSE + titan.method_59922().method_43048(RECOVER_PAUSE_SPREAD));
        }
        hadTarget = hasTarget;
        wasBusy = busy;
        if (stumbleCooldown > 0) {
            stumbleCooldown--;
        }
        // Limbs heal and footing is checked before the stance clock advances, so a fall started
        // here begins at its own tick zero plus one.
        regrow(titan);
        footing(titan);
        stanceTicks++;

        switch (stance) {
            case STAGGER -> {
                // A foot comes down half way through.
                if (stanceTicks == STAGGER_TICKS / 2) {
                    footfall(titan, titan.method_23317(), titan.method_23318(), titan.method_23321(), 5f, 0.8f);
                    shake(titan, STAGGER_SHAKE);
                }
                if (stanceTicks >= STAGGER_TICKS) {
                    become(Stance.STANDING);
                    gait.hesitate(STEADY_PAUSE);
                }
            }
            case FALLING -> {
                // A fall that began in the air lands on ground contact, not after a set time.
                boolean landed = airborne
                        ? titan.method_24828()
                        : stanceTicks >= FALL_TICKS;
                if (landed) {
                    become(Stance.DOWN);
                    land(titan);
                }
            }
            case DOWN -> {
                // Once its time is up it waits lying down until both legs and both heels are whole
                // and it is not held.
                if (stanceTicks >= downFor && canStand()) {
                    become(Stance.RISING);
                }
            }
            case RISING -> {
                if (stanceTicks >= RISE_TICKS) {
                    become(Stance.STANDING);
                    gait.hesitate(STEADY_PAUSE);
                }
            }
            case STUMBLING -> {
                if (stanceTicks % LURCH_EVERY == 0) {
                    footfall(titan, titan.method_23317(), titan.method_23318(), titan.method_23321(), 5f, 0.75f);
                    shake(titan, STAGGER_SHAKE);
                }
                // Hitting a wall ends a stumble early.
                if (stanceTicks >= stumbleFor || titan.field_5976) {
                    tumbling = true;
                    fall(titan, 0);
                }
            }
            case KNEELING -> {
                if (stanceTicks == KNEEL_TICKS) {
                    footfall(titan, titan.method_23317(), titan.method_23318(), titan.method_23321(), 7.0f, 0.6f);
                    shake(titan, KNEEL_SHAKE);
                }
                // A kneel waits until it is fully down before rising, and rises only when it can
                // stand.
                if (stanceTicks >= KNEEL_TICKS && canStand()) {
                    become(Stance.KNEEL_RISING);
                }
            }
            case KNEEL_RISING -> {
                if (stanceTicks >= KNEEL_RISE_TICKS) {
                    become(Stance.STANDING);
                    gait.hesitate(STEADY_PAUSE);
                }
            }
        }
        // Back on its feet, the tumble and airborne flags are cleared so the client stops drawing
        // a fall.
        if (stance
                == Stance.STANDING) {
            tumbling = airborne = false;
        }
        blind(titan, eyeHurt);
        stomp(titan, eating);
        // Turning on the spot is shown only while in control, not eating and not stomping.
        turning = inControl() && gait.isTurningOnSpot()
                && !eating && stomp == 0;
        stride = gait.stride();
        sway();
    }

    private void regrow(class_1308 titan) {
        if (this.leftLegCut && --this.leftLeg <= 0)
            this.leftLegCut = false;
        if (this.rightLegCut && --this.rightLeg <= 0)
            this.rightLegCut = false;
        if (this.leftHeel > 0)
            this.leftHeel -= 1;
        if (this.rightHeel > 0)
            this.rightHeel -= 1;
        if (this.leftArmCut && --this.leftArm <= 0)
            this.leftArmCut = false;
        if (this.rightArmCut && --this.rightArm <= 0)
            this.rightArmCut = false;
        TitanLimbs.steam(titan, this);
    }

    /** Falls from long drops, and stumbles from landings, steps and slips. */
    private void footing(class_1308 titan) {
        boolean onGround = titan.method_24828();
        if (!onGround)
            fallen = Math.max(fallen, titan.field_6017);
        // A landing is the first grounded tick after being airborne, measured by the largest fall
        // distance seen while in the air; a step is the Y change between two grounded ticks.
        double dropped = onGround && !wasOnGround ? fallen : 0;
        double stepped = onGround && wasOnGround ? titan.method_23318() - lastY : 0;
        // Reset only after dropped has been read, so the landing tick still sees the drop.
        if (onGround)
            fallen = 0;
        wasOnGround = onGround;
        lastY = titan.method_23318();
        boolean wrongFooted = gait.takeWrongFooted();
        double height = titan.method_17682();

        // A long drop makes it fall while still in the air, with a lie time drawn like a trip; the
        // FALLING case then waits for ground contact.
        if (!onGround && !titan.method_5987() && !carried && !isDown()
                && titan.field_6017 > Math.max(height * AIR_LIMP, AIR_LIMP_LEAST)) {
            airborne = true;
            fall(titan, TRIP_DOWN + titan.method_59922().method_43048(TRIP_DOWN_SPREAD));
            return;
        }
        // Slips and stumbles only happen in control and off cooldown, and never while it is riding
        // something.
        if (!inControl() || stumbleCooldown > 0 || titan.method_5987())
            return;
        if (blind && titan.field_5976 && gait.pace() > BLIND_TRIP_PACE) {
            trip(titan);
            return;
        }
        float pace = gait.pace();
        float roll = titan.method_59922().method_43057();
        // Checks run from worst to mildest, so a drop over 60% of its height always trips before
        // the stagger check is tried.
        if (dropped > height * DROP_FALL) {
            trip(titan);
        } else if (dropped > height * DROP_STAGGER) {
            stagger();
        } else if (wrongFooted) {
            // One roll covers both outcomes: under 0.15 trips, 0.15 to 0.60 staggers, and the rest
            // is nothing.
            if (roll < WRONG_FOOT_FALL)
                trip(titan);
            else if (roll < WRONG_FOOT_FALL + WRONG_FOOT_STAGGER)
                stagger();
        } else if (pace > TitanBody.RUNNING) {
            if (titan.field_5976)
                stagger();
            else if (stepped > height * STEP_TRIP && roll < STEP_TRIP_CHANCE)
                stagger();
            else if (roll < CLUMSY)
                stagger();
        }
    }

    private void blind(class_1308 titan, boolean eyeHurt) {
        if (!eyeHurt) {
            blind = flailing = false;
            blindTicks = 0;
            blindSpeed = -1;
            return;
        }
        if (!blind) {
            blind = true;
            blindHeading = titan.field_6283;
        }
        blindTicks++;
        flailing = inControl() && blindTicks > 40;
    }

    private void stomp(class_1308 titan, boolean eating) {
        if (stompCooldown > 0) {
            stompCooldown--;
        }
        if (stomp > 0) {
            // A stomp in progress is cancelled if it loses control or the stomping leg.
            if (!inControl() || !hasLeg(stompLeft)) {
                stomp = 0;
                return;
            }
            // Damage lands on exactly one tick, STOMP_LANDS, and the cooldown starts only when the
            // stomp runs its full course.
            if (++stomp == STOMP_LANDS) {
                stampDown(titan);
            }
            if (stomp >= STOMP_TICKS) {
                stomp = 0;
                stompCooldown = STOMP_COOLDOWN;
            }
            return;
        }
        if (!TitanDifficulty.get().stomps || stompCooldown > 0 || !inControl() || blind || eating || !canStand()
                || !titan.method_24828() || titan.method_5987() || titan.method_5782()) {
            return;
        }
        class_1309 target = titan.method_5968();
        if (target == null
                || !target.method_5805()
                || !target.method_24828()
                || target.method_5854() != null) {
            return;
        }
        double height = target.method_23318() - titan.method_23318();
        // The target must be level with the foot: at most 1.5 below, and at most the larger of 2
        // blocks or a tenth of its height above.
        if (height < -1.5 || height > Math.max(2.0, titan.method_17682() * 0.1))
            return;
        // The first foot close enough to the target, left before right.
        double limit = Math.max(2.0, titan.method_17681() * STOMP_NOTICE);
        for (boolean left : new boolean[] { true, false }) {
            if (!hasLeg(left))
                continue;
            class_243 foot = stompSpot(titan, left);
            double dx = target.method_23317() - foot.field_1352;
            double dz = target.method_23321() - foot.field_1350;
            if (dx * dx + dz * dz > sq(limit))
                continue;
            // One roll per tick: if the nearest eligible foot fails it, the right foot is not
            // tried this tick.
            if (titan.method_59922().method_43057() >= STOMP_CHANCE)
                return;
            stomp = 1;
            stompLeft = left;
            // Stomping drops whatever it holds.
            TitanReach.letGo(titan);
            return;
        }
    }

    private static double sq(double d) {
        return d * d;
    }

    /** Where that foot comes down, out to its side and ahead of it. */
    private static class_243 stompSpot(class_1308 titan, boolean left) {
        // The facing is (-sin, cos) of the body yaw, and the right-hand axis is that vector turned
        // a quarter; a positive side offset places the left foot.
        double rad = titan.field_6283 * 0.017453292f;
        double ax = -Math.sin(rad);
        double az = Math.cos(rad);
        double rx = az;
        double rz = -ax;
        double side = (left ? 1.0 : -1.0) * titan.method_17681() * STOMP_SIDE;
        double ahead = titan.method_17681() * STOMP_AHEAD;
        return new class_243(titan.method_23317() + rx * side + ax * ahead, titan.method_23318(),
                titan.method_23321() + rz * side + az * ahead);
    }

    private void stampDown(class_1308 titan) {
        if (!(titan.method_37908() instanceof class_3218 level)) {
            return;
        }
        class_243 foot = stompSpot(titan, stompLeft);
        double radius = Math.max(1.5, titan.method_17681() * STOMP_REACH);
        footfall(titan, foot.field_1352, foot.field_1351, foot.field_1350, 8f, 0.55f);
        shake(titan, STOMP_SHAKE);
        class_2680 floor = level.method_8320(class_2338.method_49637(foot.field_1352, foot.field_1351 - 0.5,
                foot.field_1350));
        if (!floor.method_26215()) {
            level.method_14199(new class_2388(class_2398.field_11217, floor), foot.field_1352, foot.field_1351 + 0.2,
                    foot.field_1350, 40, radius * 0.5, 0.2, radius * 0.5, 0.3);
        }
        class_238 area = new class_238(foot.field_1352 - radius, foot.field_1351 - 1.0, foot.field_1350 - radius,
                foot.field_1352 + radius, foot.field_1351 + Math.max(2.5, titan.method_17682() * 0.12),
                foot.field_1350 + radius);
        for (class_1309 caught : level.method_18467(class_1309.class, area)) {
            if (caught == titan
                    || caught instanceof GrabbingTitan || caught.method_5854() == titan
                    || ModNetworking.isFounder(caught)) {
                continue;
            }
            double dx = caught.method_23317() - foot.field_1352;
            double dz = caught.method_23321() - foot.field_1350;
            double d = Math.sqrt(dx * dx + dz * dz);
            // The hit counts out to the radius plus half the victim's width, so large mobs are
            // caught by their edge.
            if (d > radius + caught.method_17681() * 0.5) {
                continue;
            }
            caught.method_5643(titan.method_48923().method_48812(titan), STOMP_DAMAGE);
            // Knocked out from the foot and up.
            double out = d > 1.0E-3 ? dx / d : 0;
            double outz = d > 1.0E-3 ? dz / d : 0;
            caught.method_18799(caught.method_18798().method_1031(out * 0.9, 0.45, outz * 0.9));
            caught.field_6037 = true;
        }
    }

    public float stompLift(float a) {
        if (stomp <= 0) {
            return 0;
        }
        float t = stomp + a;
        // The foot is raised on a smoothstep until STOMP_RAISE, held for two ticks, then drops
        // quadratically over the last two ticks to land at STOMP_LANDS.
        if (t < STOMP_RAISE) {
            float s = t / STOMP_RAISE;
            return s * s * (3 - 2 * s);
        }
        if (t < STOMP_LANDS - 2) {
            return 1;
        }
        if (t < STOMP_LANDS) {
            float s = (STOMP_LANDS - t) / 2;
            return s * s;
        }
        return 0;
    }

    public boolean isStompLeft() {
        return stompLeft;
    }

    public void stagger() {
        // With neverFalls set, nothing staggers, kneels, stumbles or falls; trip() also passes
        // through fall(), so it is covered too.
        if (neverFalls)
            return;
        if (inControl() && stumbleCooldown <= 0) {
            become(Stance.STAGGER);
            stumbleCooldown = STUMBLE_COOLDOWN;
        }
    }

    public void trip(class_1308 titan) {
        fall(titan, TRIP_DOWN + titan.method_59922().method_43048(TRIP_DOWN_SPREAD));
        stumbleCooldown = STUMBLE_COOLDOWN;
    }

    public void cutLeg(class_1308 titan, boolean left) {
        if (left) {
            leftLegCut = true;
            leftLeg = LEG_REGROW;
        } else {
            rightLegCut = true;
            rightLeg = LEG_REGROW;
        }
        if (neverFalls) {
            return;
        }
        // Upright with one leg left and both heels sound: kneel rather than fall.
        boolean couldKneel = stance == Stance.STANDING || stance == Stance.STAGGER
                || isKneeling();
        // Kneeling needs exactly one leg gone; the XOR fails when both are cut, which sends it
        // into a fall.
        boolean within = leftLegCut ^ rightLegCut && this.leftHeel <= 0 && this.rightHeel <= 0;
        if (couldKneel
                && within
                && !carried) {
            kneel();
        } else {
            fall(titan, 0);
        }
    }

    /** Down onto one knee, starting from however far into a kneel it already was. */
    private void kneel() {
        if (stance == Stance.KNEELING) {
            return;
        }
        // The kneel resumes from however far into a kneel it was, via the inverse of u²: a read of
        // 0.25 starts at 6 of 12 ticks.
        float read = kneel(stance, stanceTicks);
        stomp = 0;
        become(Stance.KNEELING);
        stanceTicks = Math.round(KNEEL_TICKS * class_3532.method_15355(class_3532.method_15363(read, 0.0f, 1.0f)));
    }

    public void cutHeel(class_1308 titan, boolean left) {
        if (left)
            leftHeel = HEEL_HEAL;
        else
            rightHeel = HEEL_HEAL;
        TitanReach.letGo(titan);

        if (neverFalls)
            return;
        // Only an upright titan stumbles on after a heel cut; one rising or kneeling falls
        // straight away, and one already down just keeps the wound.
        if (stance == Stance.STANDING
                || stance == Stance.STAGGER) {
            if (titan instanceof GrabbingTitan g && g.isEating()) {
                g.cancelEating();
            }
            become(Stance.STUMBLING);
            // The stumble lasts 22 to 37 ticks.
            stumbleFor = STUMBLE_TICKS + titan.method_59922().method_43048(STUMBLE_SPREAD);
            stumbleHeading = titan.field_6283;
            stumbleSpeed = -1;
        } else if (stance == Stance.RISING || isKneeling()) {
            fall(titan, 0);
        }
    }

    /** Being picked up or let go by something else. */
    public void setCarried(class_1308 titan, boolean held) {
        if (held == carried) {
            return;
        }
        carried = held;
        if (held) {
            if (titan instanceof GrabbingTitan g && g.isEating()) {
                g.cancelEating();
            }
            TitanReach.letGo(titan);
            // Lies limp for as long as it is held.
            become(Stance.DOWN);
            // Held titans never time out of DOWN; letting go resets this to AFTER_CARRIED.
            downFor = Integer.MAX_VALUE;
            gait.halt();
            return;
        }
        // Released: it lies a while before getting up.
        if (stance != Stance.DOWN) {
            become(Stance.DOWN);
        }
        // The lying clock restarts on release, so it lies the full AFTER_CARRIED ticks from the
        // moment it is let go.
        stanceTicks = 0;
        downFor = AFTER_CARRIED;
    }

    public void cutArm(class_1308 titan, boolean left) {
        if (left) {
            leftArmCut = true;
            leftArm = ARM_REGROW;
        } else {
            rightArmCut = true;
            rightArm = ARM_REGROW;
        }
        TitanReach.letGo(titan, left);
    }

    /* When set, nothing makes it stagger, kneel, stumble or fall. */
    private boolean neverFalls = false;

    public void setNeverFalls(boolean neverFalls) {
        this.neverFalls = neverFalls;
    }

    private void fall(class_1308 titan, int lieFor) {
        if (neverFalls) {
            return;
        }
        // However long it already had left lying down is not cut short by this.
        downFor = Math.max(lieFor, stance == Stance.DOWN ? downFor - stanceTicks : 0);
        if (stance == Stance.FALLING) {
            return;
        }
        // Already down: only the lying clock restarts, and the stance does not change.
        if (stance == Stance.DOWN) {
            stanceTicks = 0;
            return;
        }
        // The fall starts from the angle it is already at rather than from upright.
        float angle = tilt(stance, stanceTicks);
        kneelAtFall = kneel(stance, stanceTicks);
        become(Stance.FALLING);
        // This inverts tilt = FLAT*u² so the fall continues smoothly from that angle.
        stanceTicks = Math.round(FALL_TICKS
                * class_3532.method_15355(class_3532.method_15363(angle / FLAT, 0.0f, 1.0f)));

        if (titan instanceof GrabbingTitan g && g.isEating()) {
            g.cancelEating();
        }
        TitanReach.letGo(titan);
    }

    private void become(Stance next) {
        stance = next;
        stanceTicks = 0;
    }

    /**
     * Hitting the ground, face first along its heading:
     *
     * <ul>
     * <li>a thud and a shake for titans without an arm rig;
     * <li>dust along its length;
     * <li>whatever is under it along its length is hurt and pushed aside;
     * <li>with griefing on, blocks along its length are broken or flung.
     * </ul>
     */
    private void land(class_1308 titan) {
        if (!(titan.method_37908() instanceof class_3218 level)) {
            return;
        }

        double rad = titan.field_6283 * 0.017453292f;
        double ax = -Math.sin(rad);
        double az = Math.cos(rad);
        float reach = titan.method_17682();
        float spread = titan.method_17681() * 0.6f;

        // Titans with an arm rig do not get the thud and shake here.
        if (!TitanArmRig.isSupported(TitanReach.geoName(titan))) {
            double cx = titan.method_23317() + ax * reach * 0.5;
            double cz = titan.method_23321() + az * reach * 0.5;
            footfall(titan, cx, titan.method_23318(), cz, 8f, 0.6f);
            shake(titan, FALL_SHAKE);
        }

        // Dust is placed at six points from one sixth of its height out to full height along its
        // heading, one per point that has a solid floor.
        for (int i = 1; i <= SMASH_MOST; i++) {
            double f = reach * i / (double) SMASH_MOST;
            double x = titan.method_23317() + ax * f;
            double z = titan.method_23321() + az * f;
            class_2680 floor = level.method_8320(class_2338.method_49637(x, titan.method_23318() - 0.5, z));
            if (floor.method_26215()) {
                continue;
            }
            level.method_14199(new class_2388(class_2398.field_11217, floor), x, titan.method_23318() + 0.2, z, 25,
                    spread, 0.2, spread, 0.25);
            level.method_14199(class_2398.field_17430, x, titan.method_23318() + 0.3, z, 4, spread, 0.3, spread, 0.02);
        }

        // Whatever is on the ground along its length has been fallen on.
        class_238 along = new class_238(titan.method_23317(), titan.method_23318() - 1.0, titan.method_23321(),
                titan.method_23317() + ax * reach, titan.method_23318() + 3.0, titan.method_23321() + az * reach)
                .method_1009(spread, 0, spread);
        for (class_1309 there : level.method_18467(class_1309.class, along)) {
            if (there == titan
                    || there instanceof GrabbingTitan
                    || there.method_5854() == titan
                    || ModNetworking.isFounder(there)) {
                continue;
            }
            // rel is the distance along its heading; the cross term below is the sideways
            // distance, and only things in the strip in front of it and no wider than spread plus
            // their width are hit.
            double rel = (there.method_23317() - titan.method_23317()) * ax
                    + (there.method_23321() - titan.method_23321()) * az;
            if (rel < 0 || rel > reach
                    || Math.abs((there.method_23317() - titan.method_23317()) * az
                            - (there.method_23321() - titan.method_23321()) * ax) > spread + there.method_17681()) {
                continue;
            }
            there.method_5643(titan.method_48923().method_48812(titan), 12f);
            // Pushed off to whichever side of it it was on.
            double po = Math.signum((there.method_23317() - titan.method_23317()) * az
                    - (there.method_23321() - titan.method_23321()) * ax);
            there.method_18799(there.method_18798()
                    .method_1031(az * po * 0.6, 0.35, -ax * po * 0.6));
            there.field_6037 = true;
        }

        if (!DannysAot.isTitanGriefingEnabled(level)) {
            return;
        }
        // Only titans at least SMASH_FROM tall break blocks.
        if (reach < SMASH_FROM)
            return;
        smash(level, titan, ax, az, reach, spread);
    }

    private static void smash(class_3218 level, class_1308 titan, double ax, double az, float reach, float spread) {
        // The block cap grows with height: a 10-tall titan breaks at most 60.
        int most = Math.round(reach * SMASH_MOST);

        int broken = 0;
        double floor = reach * 0.12;
        double sx = az;
        double sz = -ax;
        class_5819 random = titan.method_59922();
        // The 0.7 step is finer than a block, so positions repeat; the set ensures each block is
        // only rolled once.
        Set<class_2338> tried = new HashSet<>();
        for (double f = 0; f <= reach && broken < most; f += 0.7) {
            for (double s = -spread; s <= spread && broken < most; s += 0.7) {
                double x = titan.method_23317() + ax * f + sx * s;
                double z = titan.method_23321() + az * f + sz * s;
                for (double y = -1.0; y <= floor && broken < most; y += 1.0) {
                    class_2338 pos = class_2338.method_49637(x, titan.method_23318() + y, z);
                    if (!tried.add(pos))
                        continue;
                    class_2680 state = level.method_8320(pos);
                    // Air, unbreakable blocks, blocks with that tag and fluids are left alone.
                    if (state.method_26215()
                            || state.method_26214(level, pos) < 0
                            || state.method_26164(class_3481.field_17754)
                            || state.method_26204() instanceof class_2404) {
                        continue;
                    }
                    // Fewer blocks break in the layer below its feet.
                    if (random.method_43057() > (y < 0 ? SMASH_CHANCE * 0.4f : SMASH_CHANCE)) {
                        continue;
                    }
                    broken++;
                    if (random.method_43057() < FLING_CHANCE) {
                        fling(level, pos, state, ax, az, s, random);
                    } else {
                        level.method_14199(new class_2388(class_2398.field_11217, state),
                                pos.method_10263()
                                        + 0.5,
                                pos.method_10264() + 0.5, pos.method_10260() + 0.5, 10, 0.5, 0.5, 0.5, 0.1);
                        level.method_8650(pos, false);
                    }
                }
            }
        }
    }

    private static void fling(class_3218 level, class_2338 pos, class_2680 state, double ax, double az, double s,
            class_5819 random) {
        // Replace the block with a falling block thrown out to the side it was on.
        level.method_8650(pos, false);
        // It is thrown to the side of the body's line that it sat on, a little forward, and
        // upward.
        double side = s >= 0 ? 1 : -1;
        double sx = az * side;
        double sz = -ax * side;

        class_1540 flung = new class_1540(
                class_1299.field_6089,
                level);
        ((FallingBlockEntityAccessor) flung).setBlockState(state);
        flung.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
        flung.method_6963(pos);
        flung.method_18800(
                sx * (0.3 + random.method_43058() * 0.5) + ax * random.method_43058() * 0.3,
                0.4 + random.method_43058() * 0.6,
                sz * (0.3 + random.method_43058() * 0.5) + az * random.method_43058() * 0.3);
        // A non-zero fall timer keeps the new falling block from being discarded on its first
        // tick.
        flung.field_7192 = 1;
        flung.field_7193 = false;
        level.method_8649(flung);
    }

    private static void footfall(class_1308 titan, double x, double y, double z, float volume, float pitch) {
        class_1937 level = titan.method_37908();
        if (level.method_8608()) {
            return;
        }
        level.method_43128(null, x, y, z, ModSounds.TITAN_STOMP, class_3419.field_15251, volume,
                pitch + titan.method_59922().method_43057() * 0.1f);
    }

    private static void shake(class_1308 titan, float multiplier) {
        if (!(titan.method_37908() instanceof class_3218 level)) {
            return;
        }
        // Scaled by how big the body is.
        TitanFallShakePayload p = new TitanFallShakePayload(
                titan.method_23317(), titan.method_23318(), titan.method_23321(),
                multiplier * titan.method_17682() / SHAKE_HEIGHT);
        for (class_3222 player : level.method_18456()) {
            // Distance is compared squared, so the reach is 90 blocks.
            if (player.method_5858(titan) > SHAKE_REACH * SHAKE_REACH) {
                continue;
            }
            ServerPlayNetworking.send(player, p);
        }
    }

    /**
     * Everything there is to know about what it is doing, packed for the wire.
     *
     * <ul>
     * <li>Bits 0-2: its stance.
     * <li>Bit 3: turning on the spot.
     * <li>Bit 4: left leg cut; bits 5 and 6: left and right arm cut.
     * <li>Bit 7: flailing.
     * <li>Bits 8-11: stride, in fifteenths.
     * <li>Bit 12: right leg cut; bit 13: tumbling; bit 14: airborne; bit 15: carried.
     * <li>Bit 16: stomping; bit 17: the stomp is with the left foot.
     * </ul>
     */
    public int flags() {
        int flags = stance.ordinal() & STANCE_MASK;
        if (turning) {
            flags |= TURNING;
        }
        if (leftLegCut) {
            flags |= LEFT_LEG_CUT;
        }
        if (rightLegCut) {
            flags |= RIGHT_LEG_CUT;
        }
        if (tumbling) {
            flags |= TUMBLING;
        }
        if (airborne) {
            flags |= AIRBORNE;
        }
        if (carried) {
            flags |= CARRIED;
        }
        if (leftArmCut) {
            flags |= LEFT_ARM_CUT;
        }
        if (rightArmCut) {
            flags |= RIGHT_ARM_CUT;
        }
        if (flailing) {
            flags |= FLAILING;
        }
        if (stomp > 0) {
            flags |= STOMPING;
        }
        if (stompLeft) {
            flags |= STOMP_LEFT;
        }
        // The stride is packed in fifteenths into bits 8-11; the value must stay within 0-1 or it
        // spills into bit 12, the right-leg flag.
        flags |= Math.round(stride * STRIDE_STEPS) << STRIDE_SHIFT;
        return flags;
    }

    public void follow(int flags) {
        // The stance index is clamped to the last enum value, so a packed value of 0-7 never
        // throws even if the enum has fewer than eight entries.
        Stance next = Stance.values()[Math.min(flags & STANCE_MASK, Stance.values().length - 1)];
        if (next != stance) {
            // Where it actually was, so the new stance picks up from there.
            float angle = tilt(stance, stanceTicks);
            float weight = kneel(stance, stanceTicks);
            // The kneel depth at the start of a fall is only recorded when it goes down from an
            // upright or kneeling stance, so the legs keep the pose they had when it went over.
            if ((next == Stance.FALLING || next == Stance.DOWN) && stance != Stance.FALLING && stance != Stance.DOWN) {
                kneelAtFall = weight;
            }
            become(next);
            // Entering FALLING mid-lean starts the clock where the fall curve already reaches that
            // angle. Tilt is FLAT*u², so ticks = FALL_TICKS*sqrt(angle/FLAT); a stagger at 8
            // degrees gives about 26*sqrt(0.089), which is 8 ticks.
            if (next == Stance.FALLING) {
                stanceTicks = Math.round(FALL_TICKS
                        * class_3532.method_15355(class_3532.method_15363(angle / FLAT, 0.0f, 1.0f)));
            } else if (next == Stance.KNEELING) {
                stanceTicks = Math.round(KNEEL_TICKS
                        * class_3532.method_15355(class_3532.method_15363(weight, 0.0f, 1.0f)));
            }
        } else {
            stanceTicks++;
        }
        turning = (flags & TURNING) != 0;
        flailing = (flags & FLAILING) != 0;
        // The stomp counter is not sent, only whether one is on, so the client counts it itself
        // from the first flagged update.
        stomp = (flags & STOMPING) == 0 ? 0 : stomp + 1;
        stompLeft = (flags & STOMP_LEFT) != 0;
        stride = ((flags >> STRIDE_SHIFT) & STRIDE_STEPS) / (float) STRIDE_STEPS;
        boolean leftOff = (flags & LEFT_LEG_CUT) != 0;
        // A limb already cut on this side counts up one tick per update, and a fresh cut starts
        // from 0; the client only shows regrowth from this count.
        leftLeg = leftOff ? leftLegCut ? leftLeg + 1 : 0 : 0;
        leftLegCut = leftOff;
        boolean rightOff = (flags & RIGHT_LEG_CUT) != 0;
        rightLeg = rightOff ? rightLegCut ? rightLeg + 1 : 0 : 0;
        rightLegCut = rightOff;
        tumbling = (flags & TUMBLING) != 0;
        airborne = (flags & AIRBORNE) != 0;
        carried = (flags & CARRIED) != 0;
        boolean leftOffArm = (flags & LEFT_ARM_CUT) != 0;
        leftArm = leftOffArm ? leftArmCut ? leftArm + 1 : 0 : 0;
        leftArmCut = leftOffArm;
        boolean rightOffArm = (flags & RIGHT_ARM_CUT) != 0;
        rightArm = rightOffArm ? rightArmCut ? rightArm + 1 : 0 : 0;
        rightArmCut = rightOffArm;
        // The same spring as on the server, so the flop matches.
        sway();
    }

    /** Tilt right now, for the renderer. */
    public float tilt(float partialTick) {
        return tilt(stance, stanceTicks + partialTick);
    }

    public float kneel(float partialTick) {
        return kneel(stance, stanceTicks + partialTick);
    }

    public float kneelAtFall() {
        return isDown() ? kneelAtFall : 0;
    }

    /** How far the kneel lowers the body right now. */
    public double kneelDrop(float partialTick) {
        return kneelDepth * kneel(partialTick);
    }

    public void setKneelDepth(double depth) {
        kneelDepth = depth;
    }

    /**
     * How far into a kneel it is at this instant: 0 is not kneeling, 1 is fully down on
     * the knee.
     */
    public static float kneel(Stance stance, float ticks) {
        return switch (stance) {
            case KNEELING -> {
                float u = class_3532.method_15363(ticks / KNEEL_TICKS, 0.0f, 1.0f);
                yield u * u;
            }
            case KNEEL_RISING -> 1 - smoother(class_3532.method_15363(ticks / KNEEL_RISE_TICKS, 0.0f, 1.0f));
            default -> 0;
        };
    }

    /**
     * How bent the legs are right now. Without both legs it buckles all the way.
     */
    public float buckle(float partialTick) {
        float t = stanceTicks + partialTick;
        // Without both legs it buckles fully; with them, only halfway.
        float down = !hasLegs() ? 1 : TRIP_BUCKLE;
        return switch (stance) {
            case STANDING, KNEELING, KNEEL_RISING -> 0;
            // A brace, not a kneel: one jolt and up again
            case STAGGER -> LURCH_BUCKLE
                    * class_3532.method_15374((float) Math.PI * class_3532.method_15363(t / STAGGER_TICKS, 0.0f, 1.0f));
            case FALLING -> down * class_3532.method_15363(t / (FALL_TICKS * 0.45f), 0.0f, 1.0f);
            case DOWN -> down;
            case RISING -> {
                // The knees come back in from 30% of the rise, peaking at 0.9 near 65% and
                // straight by the end.
                float v = class_3532.method_15363((t / RISE_TICKS - KNEES_FROM) / (1 - KNEES_FROM), 0.0f, 1.0f);
                yield 0.9f * class_3532.method_15374((float) Math.PI * v);
            }
            case STUMBLING -> 0;
        };
    }

    /** How hard its hands are pushing against the ground while it rises. */
    public float brace(float partialTick) {
        if (stance != Stance.RISING) {
            return 0;
        }
        float u = (stanceTicks + partialTick) / (float) RISE_TICKS;
        // The hands press in over the first 10% of the rise, hold until 45%, and ease off by 70%.
        if (u < 0.10f) {
            return smooth(u / 0.10f);
        }
        if (u < PUSH_UNTIL) {
            return 1;
        }
        return 1 - smooth(class_3532.method_15363((u - PUSH_UNTIL) / (HANDS_OFF - PUSH_UNTIL), 0.0f, 1.0f));
    }

    /** How far through rising it is, 0 to 1. */
    public float rising(float partialTick) {
        if (stance != Stance.RISING) {
            return 0;
        }
        return class_3532.method_15363((stanceTicks + partialTick) / (float) RISE_TICKS, 0.0f, 1.0f);
    }

    public float flop(float partialTick) {
        return class_3532.method_16439(partialTick, flopPrev, flop);
    }

    /**
     * How far a cut limb has grown back, 0 to 1, over its last {@link #REGROW_SHOWN} ticks.
     * Limbs are 0 left leg, 1 left arm, 2 right arm, anything else right leg.
     *
     * @return {@code 1} when the limb is not cut
     */
    public float limb(int side, float partialTick) {
        boolean cut = switch (side) {
            case 0 -> leftLegCut;
            case 1 -> leftArmCut;
            case 2 -> rightArmCut;
            default -> rightLegCut;
        };
        if (!cut)
            return 1;
        int since = switch (side) {
            case 0 -> leftLeg;
            case 1 -> leftArm;
            case 2 -> rightArm;
            default -> rightLeg;
        };
        // Legs take less time than arms
        int total = side == 0 || side == 3 ? LEG_REGROW : ARM_REGROW;
        // It shows growing back only over the final REGROW_SHOWN ticks: for a leg, since 130 gives
        // 0.75 before smoothing.
        return smooth(class_3532.method_15363((since + partialTick - (total - REGROW_SHOWN)) / (float) REGROW_SHOWN,
                0.0f, 1.0f));
    }

    /** How far over it leans, in radians, from upright to {@link #FLAT flat}. */
    public static float tilt(Stance stance, float t) {
        return switch (stance) {
            case STANDING, KNEELING, KNEEL_RISING -> 0;
            case STAGGER ->
                LURCH * class_3532.method_15374((float) Math.PI * class_3532.method_15363(t / STAGGER_TICKS, 0.0f, 1.0f));
            case FALLING -> {
                float u = class_3532.method_15363(t / FALL_TICKS, 0.0f, 1.0f);
                yield FLAT * u * u;
            }
            // A bounce off the ground that dies away quickly.
            case DOWN -> FLAT - BOUNCE * (float) Math.exp(-t / 5.0) * Math.abs(class_3532.method_15374(t * 0.6f));
            case RISING -> {
                float u = class_3532.method_15363(t / RISE_TICKS, 0.0f, 1.0f);
                // Rising first eases from flat to pushed up on its hands by 45% of the way, then
                // to upright with a smoother curve.
                yield u < PUSH_UNTIL
                        ? FLAT - (FLAT - PUSHED_UP) * smooth(u / PUSH_UNTIL)
                        : PUSHED_UP * (1 - smoother((u - PUSH_UNTIL) / (1 - PUSH_UNTIL)));
            }
            // A stumble leans further the longer it lasts, about 0.56 degrees more per tick, with
            // a small bob every planted foot.
            case STUMBLING -> LURCH
                    * (TRIP_BUCKLE
                            + 0.15f * Math.abs(class_3532.method_15374(t * (float) Math.PI / LURCH_EVERY))
                            + t * 0.035f);
        };
    }

    /** Steps the flop spring, driven by the tilt's acceleration. */
    private void sway() {
        float tilt = tilt(stance, stanceTicks);
        // The spring is driven by the change in tilt speed, not the tilt itself, so a steady lean
        // gives no flop and only starts and stops whip it.
        float drift = tilt - tiltPrev;
        float tiltRate = drift - this.tiltRate;
        tiltPrev = tilt;
        this.tiltRate = drift;

        flopPrev = flop;
        flopRate = (flopRate - tiltRate * FLOP_WHIP - flop * FLOP_STIFFNESS) * FLOP_DRAG;
        // The flop is clamped to 70 degrees either way.
        flop = class_3532.method_15363(flop + flopRate, -FLOP_LIMIT, FLOP_LIMIT);
    }

    private static float smooth(float t) {
        return t * t * (3 - 2 * t);
    }

    private static float smoother(float t) {
        // This is the quintic ease, with zero speed and acceleration at both ends.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }
}
