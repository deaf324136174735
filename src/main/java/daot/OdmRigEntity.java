package daot;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4048;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The ODM Gear Training Rig. A rideable beam the player has to keep balanced, otherwise they fall off.
 * The server runs the balance physics and decides when the player falls; the client interpolates the
 * synced balance for the HUD and runs its own stopwatch for the run timer. Balance, the "get ready"
 * countdown and the safe band are synced through entity data.
 */
public class OdmRigEntity extends class_1297 implements GeoEntity {
    /** GeckoLib cache for the rig's animations. */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * These are synced from the server to clients, so the HUD reads the server's balance,
     * countdown and band.
     */
    private static final class_2940<Float> DATA_BALANCE =
            class_2945.method_12791(OdmRigEntity.class, class_2943.field_13320);
    private static final class_2940<Integer> DATA_GRACE =
            class_2945.method_12791(OdmRigEntity.class, class_2943.field_13327);
    private static final class_2940<Float> DATA_BAND =
            class_2945.method_12791(OdmRigEntity.class, class_2943.field_13320);

    /** Ticks of the "get ready" countdown after boarding. */
    public static final int GRACE_TICKS = 30;

    /** vertical offset added to the player's position when riding the rig */
    private static final double RIDE_HEIGHT = 1.1;

    /** Ramp to max difficulty over 60 seconds, or 1,200 ticks. */
    public static final int RAMP_TICKS = 60 * 20;

    /** Safe band half-width fraction at the start of a run. */
    private static final float BAND_START = 0.30f;
    /** Safe band half-width fraction at max difficulty. */
    private static final float BAND_END = 0.10f;

    /** Minimum ticks between two lean presses. */
    public static final int PRESS_COOLDOWN = 4;

    /** How strongly the current lean feeds back into drift at the start of a run. */
    private static final float INSTABILITY_START = 0.012f;
    /** Instability reached at the end of the difficulty ramp. */
    private static final float INSTABILITY_END = 0.022f;
    /** Impulse of each lean press, at the start and at max difficulty. */
    private static final float CORRECTION_START = 0.045f;
    private static final float CORRECTION_END = 0.06f;
    /**
     * Drift decay per tick. Close to 1, so input builds slowly and persists and the player has to
     * actively counter-steer.
     */
    private static final float DAMPING = 0.88f;
    /** Ever-present per-tick random kick that keeps the rig from ever going perfectly still. */
    private static final float WOBBLE = 0.004f;
    /** Occasional gust impulse in a random direction, stronger near max difficulty. */
    private static final float GUST_START = 0.030f;
    private static final float GUST_END = 0.045f;
    /** Ticks between gusts, at the start and at max difficulty. */
    private static final int GUST_GAP_MIN_START = 40;
    private static final int GUST_GAP_MAX_START = 80;
    private static final int GUST_GAP_MIN_END = 20;
    private static final int GUST_GAP_MAX_END = 45;

    /** Damage dealt to the rider when thrown off. */
    private static final float FALL_DAMAGE = 4.0f;

    /** Per-tick change applied to the balance. */
    private float drift;
    /** Ticks the player has been riding this run. Drives the difficulty ramp. */
    private int rideTicks;
    /** Cooldown between presses. */
    private int pressCooldown;
    /** Ticks until the next passive gust. */
    private int gustTimer;
    /** System.nanoTime when the run started after the countdown, 0 = no run in progress. */
    private long runStartNanos;

    /** Radius (blocks) within which other players see the run announcement. */
    private static final double ANNOUNCE_RADIUS = 15.0;

    /** Client copy of the synced balance, updated each client tick so the HUD can interpolate it. */
    private float clientBalance;

    /**
     * Previous client balance, interpolated toward clientBalance by getBalance(partialTick).
     */
    private float clientPrevBalance;
    /**
     * Client stopwatch start; 0 means no run is in progress.
     */
    private long clientRunStartNanos;

    /** Greatest yaw (degrees) the rider may look away from the beam direction. */
    private static final float MAX_LOOK_YAW = 105F;

    public OdmRigEntity(class_1299<? extends OdmRigEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DATA_BALANCE, 0f);
        builder.method_56912(DATA_GRACE, 0);
        builder.method_56912(DATA_BAND, BAND_START);
    }

    public float getBalance() {
        return this.field_6011.method_12789(DATA_BALANCE);
    }

    /** Interpolated getter so the HUD marker glides smoothly instead of jerking at 20 TPS. */
    public float getBalance(float partialTick) {
        return class_3532.method_16439(partialTick, clientPrevBalance, clientBalance);
    }

    public int getGraceTicks() {
        return this.field_6011.method_12789(DATA_GRACE);
    }

    /** The current run's elapsed time measured on the client, or -1 if no run is in progress. */
    public long getClientRunMillis() {
        // Returns -1 when no run is in progress; drawTimer hides the timer then.
        if (clientRunStartNanos == 0) return -1L;
        return (System.nanoTime() - clientRunStartNanos) / 1_000_000L;
    }

    /** Format milliseconds for the HUD and announcement, e.g. "12.340s" (or "1:03.400" past a minute). */
    public static String formatRunTime(long millis) {
        // 63400 ms gives m = 1, s = 3, ms = 400, formatted as "1:03.400".
        long m = millis / 60000L;
        long s = (millis / 1000L) % 60L;
        long ms = millis % 1000L;
        return m > 0 ? String.format("%d:%02d.%03d", m, s, ms) : String.format("%d.%03ds", s, ms);
    }

    private void setBalance(float value) {
        // Balance is always stored within [-1, 1]; the tip check relies on reaching exactly ±1.
        this.field_6011.method_12778(DATA_BALANCE, class_3532.method_15363(value, -1f, 1f));
    }

    /** Progress through the 60s difficulty ramp (keeps growing past 1). */
    private float rampProgress() {
        return rideTicks / (float) RAMP_TICKS;
    }

    /** 0 -> 1 curve the difficulty-driven values interpolate */
    private float difficulty() {
        return class_3532.method_15363(rampProgress(), 0f, 1f);
    }

    /** Current instability; keeps increasing past the end of the ramp. */
    private float instability() {
        // Grows without bound: 0.012 at start, 0.022 at one minute, 0.032 at two.
        return INSTABILITY_START + (INSTABILITY_END - INSTABILITY_START) * rampProgress();
    }

    /** How hard each correction hits right now. */
    private float correction() {
        return class_3532.method_16439(difficulty(), CORRECTION_START, CORRECTION_END);
    }

    /** The current safe band as a fraction of half-width the lean needs to stay inside. */
    public float getBand() {
        return this.field_6011.method_12789(DATA_BAND);
    }

    // ---------------------------------------------------------------------------
    // Boarding + facing
    // ---------------------------------------------------------------------------

    /** Enlarged culling box so the whole beam model stays rendered. */
    @Override
    public class_238 method_5830() {
        // Grows the box by 6 blocks on every side so the beam is not culled while it is still on
        // screen.
        return this.method_5829().method_1014(6.0D);
    }

    /**
     * Pin the passenger's body along the beam and clamp their look yaw to within
     * {@value #MAX_LOOK_YAW} degrees of it.
     */
    private void faceForward(class_1297 passenger) {
        float rigYaw = this.method_36454();
        passenger.method_5636(rigYaw);
        if (passenger instanceof class_1309 living) living.field_6220 = rigYaw;
        // Wraps the look offset to ±180° before clamping, so the comparison is in the same frame
        // as the beam.
        float offset = class_3532.method_15393(passenger.method_36454() - rigYaw);
        float clamped = class_3532.method_15363(offset, -MAX_LOOK_YAW, MAX_LOOK_YAW);
        if (clamped != offset) {
            // Shifting the previous yaw by the same amount stops the clamp from showing up as an
            // interpolated snap.
            passenger.field_5982 += clamped - offset;
            passenger.method_36456(passenger.method_36454() + (clamped - offset));
            passenger.method_5847(passenger.method_36454());
        }
    }

    @Override
    public void method_5644(class_1297 passenger) {
        faceForward(passenger);
    }

    @Override
    protected void method_5865(class_1297 passenger, class_1297.class_4738 moveFunction) {
        super.method_5865(passenger, moveFunction);
        faceForward(passenger);
    }

    @Override
    protected class_243 method_52533(class_1297 entity, class_4048 dimensions, float partialTick) {
        return new class_243(0, RIDE_HEIGHT, 0);
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        // Only the server boards the rider; the client just reports success.
        if (this.method_37908().field_9236) return class_1269.field_5812;
        // Refuses while anyone is aboard, enforcing one rider at a time.
        if (!this.method_5685().isEmpty()) return class_1269.field_5811;
        if (!OdmHarness.hasHarness(player)) {
            player.method_7353(class_2561.method_43470("Not wearing ODM Harness"), true);
            return class_1269.field_5814;
        }

        // Every piece of run state is reset before mounting so nothing carries over from a
        // previous rider.
        drift = 0f;
        rideTicks = 0;
        pressCooldown = 0;
        gustTimer = nextGustGap();
        runStartNanos = 0L;
        this.field_6011.method_12778(DATA_BAND, BAND_START);
        setBalance(0f);
        this.field_6011.method_12778(DATA_GRACE, GRACE_TICKS);

        player.method_5804(this);
        return class_1269.field_21466;
    }

    /**
     * Applies a lean correction from the rider's key press (server side only).
     *
     * @param left true to push the balance left, false to push it right
     */
    public void onLeanInput(boolean left) {
        if (this.method_37908().field_9236) return;
        if (getGraceTicks() > 0) return; // nothing happens until the countdown ends
        if (this.method_31483() == null) return;
        // Extra presses inside the cooldown are dropped, not queued.
        if (pressCooldown > 0) return;

        pressCooldown = PRESS_COOLDOWN;
        float impulse = correction();
        // A left press pushes drift negative, and a right press positive.
        drift += left ? -impulse : impulse;
    }

    // ---------------------------------------------------------------------------
    // Physics
    // ---------------------------------------------------------------------------

    @Override
    public void method_5773() {
        super.method_5773();
        class_1297 passenger = this.method_31483();

        if (this.method_37908().field_9236) {
            // Keep the previous and current synced balance so the HUD can interpolate between ticks.
            clientPrevBalance = clientBalance;
            clientBalance = getBalance();

            // Client-side run stopwatch that mirrors the server: starts when the grace ends, stops on a fall.
            if (passenger == null || getGraceTicks() > 0) clientRunStartNanos = 0L;
            else if (clientRunStartNanos == 0L) clientRunStartNanos = System.nanoTime();
            return;
        }

        if (passenger == null) { // Nobody aboard
            // Synced values are written only when they differ, which avoids resending unchanged
            // data.
            if (getBalance() != 0f) setBalance(0f);
            if (getGraceTicks() != 0) this.field_6011.method_12778(DATA_GRACE, 0);
            drift = 0f;
            rideTicks = 0;
            runStartNanos = 0L;
            return;
        }

        // Passenger is aboard
        int grace = getGraceTicks();
        if (grace > 0) {
            this.field_6011.method_12778(DATA_GRACE, grace - 1);
            // On the last countdown tick the server stopwatch starts; physics begins on the next
            // tick.
            if (grace == 1) {
                // The run starts when the countdown ends.
                runStartNanos = System.nanoTime();
            }

            return;
        }

        float balance = getBalance();
        rideTicks++;
        if (pressCooldown > 0) pressCooldown--;

        // The safe band narrows with difficulty
        float band = class_3532.method_16439(difficulty(), BAND_START, BAND_END);
        // Resyncs only after the band moves more than 0.004, which limits data traffic.
        if (Math.abs(band - getBand()) > 0.004f) this.field_6011.method_12778(DATA_BAND, band);

        // Falling farther means moving faster, like a real pendulum
        drift += balance * instability();

        // Periodic gust in a random direction on top of the steady sway
        if (--gustTimer <= 0) {
            float d = difficulty();
            drift += (this.field_5974.method_43056() ? 1f : -1f) * class_3532.method_16439(d, GUST_START, GUST_END);
            gustTimer = nextGustGap();
        }

        // The WOBBLE -  otherwise the beam could settle to a perfect zero.
        drift += (this.field_5974.method_43057() - 0.5f) * WOBBLE;

        // Damping runs after every impulse, so at 0.88 a press's effect fades to about 28% within
        // ten ticks.
        drift *= DAMPING;

        setBalance(balance + drift);

        // Tipped over: throw the rider off.
        if (Math.abs(getBalance()) >= 1f) {
            throwOff(passenger);
        }
    }

    private int nextGustGap() {
        float d = difficulty();
        int min = Math.round(class_3532.method_16439(d, GUST_GAP_MIN_START, GUST_GAP_MIN_END));
        int max = Math.round(class_3532.method_16439(d, GUST_GAP_MAX_START, GUST_GAP_MAX_END));
        // The gap is inclusive: 40..80 ticks at the start and 20..45 at full difficulty.
        return min + this.field_5974.method_43048(max - min + 1);
    }

    private void throwOff(class_1297 passenger) {
        // Must run before the run state is reset below, since it reads runStartNanos.
        announceRun(passenger);
        // throw them to the side they tipped towards
        float side = Math.signum(getBalance());
        passenger.method_5848();
        passenger.method_5643(this.method_48923().method_48827(), FALL_DAMAGE);
        passenger.method_18799(new class_243(side * 0.35, 0.25, 0.0));
        // Flags the velocity change so it is sent to the client.
        passenger.field_6037 = true;
        setBalance(0f);
        this.field_6011.method_12778(DATA_GRACE, 0);
        drift = 0f;
        rideTicks = 0;
        pressCooldown = 0;
        runStartNanos = 0L;
    }

    /** Broadcast the run time to the rider and any nearby players. */
    private void announceRun(class_1297 rider) {
        // A throw-off with no timed run sends no announcement and records nothing.
        if (runStartNanos == 0L) return; // no run started
        long millis = (System.nanoTime() - runStartNanos) / 1_000_000L;
        class_2561 message = class_2561.method_43470("Training Rig - ")
                .method_10852(rider.method_5476())
                .method_27693(" lasted " + formatRunTime(millis));

        double r2 = ANNOUNCE_RADIUS * ANNOUNCE_RADIUS;
        for (class_1657 player : this.method_37908().method_18456()) {
            // The rider is always told; others must be within 15 blocks, compared as squared
            // distances.
            if (player == rider || player.method_5858(this) <= r2) player.method_43496(message);
        }

        // Record the run time for the rider
        if (rider instanceof class_3222 serverPlayer) DmnkPermits.onRigRun(serverPlayer, millis);
    }

    /** One rider at a time. */
    @Override
    protected boolean method_5818(class_1297 passenger) {
        return this.method_5685().isEmpty();
    }

    @Override
    public boolean method_5863() {
        return !this.method_31481();
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    /** Punching the rig breaks it, dropping the item unless the attacker is in creative. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (this.method_37908().field_9236 || this.method_31481()) return false;
        if (source.method_5529() instanceof class_1657 player) {
            // creative breaks it without dropping the item
            this.method_5772();
            if (!player.method_31549().field_7477) {
                this.method_5775(new class_1799(DannysAot.ODM_TRAINING_RIG));
            }
            this.method_31472();
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------
    // GeckoLib
    // ---------------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>(
                        this, "odm_rig", 0, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---------------------------------------------------------------------------
    // NBT
    // ---------------------------------------------------------------------------

    @Override
    protected void method_5749(class_2487 tag) {}

    @Override
    protected void method_5652(class_2487 tag) {}
}
