/*
 * Moves a mob toward a goal with momentum. steer picks a heading and a wanted speed, and advance
 * eases the stored speed toward it and sets horizontal velocity along the mob's current body yaw.
 * turn separately eases the body yaw toward a heading. coast acts only on ticks where neither
 * steer nor stall ran. Every rate is divided by heft, so a heavier mob accelerates, brakes and
 * turns more slowly.
 */
package daot;

import net.minecraft.class_1308;
import net.minecraft.class_243;
import net.minecraft.class_3532;

public final class TitanGait {

    private static final float PIVOT_TURN = 5.0F;
    private static final float RUN_TURN = 2.5F;
    private static final float TURN_ACCEL = 0.5F;

    /**
     * Below 25 degrees off, full speed is allowed; up to PIVOT_AT it falls linearly, so 47.5
     * degrees gives (70 - 47.5) / 45 = half speed.
     */
    private static final float ALIGNED = 25.0F;

    private static final float PIVOT_AT = 70.0F;

    /**
     * Pivots start above 70 degrees and end below 20, and that gap keeps them from toggling every
     * tick.
     */
    private static final float PIVOT_DONE = 20.0F;

    private static final int ACCEL_TICKS = 20;
    private static final int BRAKE_TICKS = 16;

    private static final double STAND_OFF = 0.75;

    /**
     * At full stride, wanted speed is multiplied by 1.8. Stride fills over 80 ticks at heft 1
     * while charging and drains in 20 ticks otherwise.
     */
    public static final double SURGE = 0.8;
    private static final int SURGE_TICKS = 80;
    private static final float SURGE_LOSS = 0.05F;

    private static final double WRONG_FOOTED_PACE = 0.7;
    private static final float SHUFFLE_ABOVE = 1.5F;
    private static final float SHUFFLE_BELOW = 0.5F;

    private double  speed;
    private double  topSpeed;
    private float   turnRate;
    private boolean pivoting;
    private boolean shuffling;

    private boolean wrongFooted;

    private int   hesitate;
    private int   steeredTick = -1;
    private float stride;

    public float steer(class_1308 tnt, float body,
                       double goalX, double goalZ, double dist, double maxSpeed) {
        return steer(tnt, body, goalX, goalZ, dist, maxSpeed, false);
    }

    public float steer(class_1308 tnt, float body,
                       double goalX, double goalZ, double dist, double maxSpeed,
                       boolean chasing) {
        steeredTick = tnt.field_6012;
        topSpeed    = maxSpeed;

        double offX = goalX - tnt.method_23317();
        double offZ = goalZ - tnt.method_23321();

        double  wanted = 0.0;
        boolean charge = false;

        if (hesitate > 0) {
            hesitate--;
        } else if (offX * offX + offZ * offZ > 0.0001 && dist > STAND_OFF) {
            // Yaw 0 faces +Z, matching the -sin/cos velocity in advance: a goal straight along +Z
            // gives 90 - 90 = 0.
            body = (float) (class_3532.method_15349(offZ, offX) * (180.0F / (float) Math.PI)) - 90.0F;

            float off = Math.abs(class_3532.method_15393(body - tnt.field_6283));
            // Stop and turn in place when the goal is far off the body's facing
            if (pivoting) {
                if (off < PIVOT_DONE) pivoting = false;
            } else if (off > PIVOT_AT) {
                pivoting = true;
                if (speed > maxSpeed * WRONG_FOOTED_PACE) wrongFooted = true;
            }
            if (!pivoting) {
                wanted = maxSpeed
                        * class_3532.method_15363((PIVOT_AT - off) / (PIVOT_AT - ALIGNED), 0.0F, 1.0F);
                charge = chasing && off < ALIGNED && speed >= maxSpeed * 0.95;
                // The surge uses last tick's stride, since stride is updated below. The cap after
                // it is sqrt(2 * brake * dist), so topSpeed 0.3 at heft 1 (brake 0.01875) with
                // dist 2 limits speed to about 0.274.
                wanted *= 1.0 + SURGE * stride;
                // Never go faster than can be braked to a stop before the goal
                wanted = Math.min(wanted, Math.sqrt(2.0 * brake(tnt) * dist));
            }
        } else {
            pivoting = false;
        }

        stride = charge ? Math.min(1.0F, stride + 1.0F / (SURGE_TICKS * heft(tnt)))
                        : Math.max(0.0F, stride - SURGE_LOSS);
        advance(tnt, wanted);
        return body;
    }

    public void coast(class_1308 tnt) {
        if (steeredTick == tnt.field_6012 || speed <= 0.0) return;
        pivoting = false;
        advance(tnt, 0.0);
    }

    public void stall(class_1308 tnt, double deflated) {
        steeredTick = tnt.field_6012;
        stride      = 0.0F;
        pivoting    = false;
        // Above deflated 1, deflated - 1 extra brake steps come off before advance takes one more,
        // so deflated 3 sheds three steps this tick.
        speed       = Math.max(0.0, speed - brake(tnt) * Math.max(0.0, deflated - 1.0));
        advance(tnt, 0.0);
    }

    public void halt() {
        speed = 0.0;
        stride = 0.0F;
        turnRate = 0.0F;
        pivoting = false;
        shuffling = false;
        wrongFooted = false;
    }

    public void hesitate(int ticks) {
        // Taking the max means a shorter request never cuts an existing pause short.
        hesitate = Math.max(hesitate, ticks);
    }

    public boolean takeWrongFooted() {
        boolean was = wrongFooted;
        wrongFooted = false;
        return was;
    }

    public float stride() { return stride; }

    public double speed() { return speed; }

    public float pace() { return topSpeed > 0.0 ? (float) class_3532.method_15350(speed / topSpeed, 0.0, 1.0) : 0.0F; }

    public float turn(class_1308 tnt, float body, float wanted) {
        float off  = class_3532.method_15393(wanted - body);
        float heft = heft(tnt);
        float roll = class_3532.method_16439(pace(), PIVOT_TURN, RUN_TURN) / heft;
        float accl = TURN_ACCEL / heft;

        // This is the fastest rate that can still ease to a stop exactly on target: at heft 1,
        // accl is 0.5, so 4 degrees off allows 2 degrees per tick.
        float brake = class_3532.method_15355(2.0F * accl * Math.abs(off));
        float want  = Math.signum(off) * Math.min(roll, brake);

        turnRate += class_3532.method_15363(want - turnRate, -accl, accl);

        // Hysteresis between the two thresholds keeps the shuffle from flickering
        if (shuffling) {
            if (Math.abs(turnRate) < SHUFFLE_BELOW) shuffling = false;
        } else if (Math.abs(turnRate) > SHUFFLE_ABOVE) {
            shuffling = true;
        }

        // When the last step fits and the rate is already slow, the yaw lands exactly on target
        // and the rate is zeroed, so the yaw doesn't oscillate.
        if (Math.abs(off) <= Math.abs(turnRate) && Math.abs(turnRate) <= accl * 2.0F) {
            turnRate = 0.0F;
            return body + off;
        }
        return body + turnRate;
    }

    public boolean isTurningOnSpot() {
        return shuffling && speed < topSpeed * 0.2;
    }

    private void advance(class_1308 tnt, double wanted) {
        if (wanted > speed) {
            speed = Math.min(wanted, speed + topSpeed / (ACCEL_TICKS * heft(tnt)));
        } else {
            speed = Math.max(wanted, speed - brake(tnt));
        }

        // Velocity follows the current body yaw, not the goal, and the vertical component is kept.
        float body = tnt.field_6283 * (float) (Math.PI / 180.0);
        class_243 v = tnt.method_18798();
        tnt.method_18800(-class_3532.method_15374(body) * speed, v.field_1351,
                         class_3532.method_15362(body) * speed);
    }

    private double brake(class_1308 tnt) { return topSpeed / (BRAKE_TICKS * heft(tnt)); }

    /**
     * Floored at 0.5, so a small mob at most doubles its rates.
     */
    private static float heft(class_1308 tnt) { return Math.max(0.5F, tnt.method_55693()); }
}
