package daot;

import daot.mixin.ServerGamePacketListenerAccessor;
import daot.network.TitanImpactShakePayload;

import java.util.Collection;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The mobile cannon: a wheeled gun operated by a player standing behind it.
 * While operated it keeps a fixed spot in front of the operator and slows
 * them down; the barrel traverses and elevates within hard limits. Firing
 * consumes a cannon ball (unless in creative) and launches a
 * CartCannonShellEntity.
 */
public class MobileCannonEntity extends class_1297 implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ────────────────────────────────────────────── the variety hooks ──
    // Subclasses override these to change the cannon's handling.

    /** Whether the cannon trails along in front of its operator. */
    public boolean followsOperator() { return true; }
    /** Distance between the cannon and its operator, in blocks. */
    public double operatorBehind() { return OPERATOR_BEHIND; }
    /** Lowest barrel elevation, degrees. */
    public float minElevation() { return MIN_ELEVATION; }
    /** Highest barrel elevation, degrees. */
    public float maxElevation() { return MAX_ELEVATION; }
    /** Hard traverse stop each side, degrees. */
    public float maxTraverse() { return MAX_TRAVERSE; }
    /** Carriage turn rate, degrees per tick. */
    public float carriageTurn() { return CARRIAGE_TURN; }
    /** Shell power of this cannon. */
    public float shellPower() { return SHELL_POWER; }
    /** Model scale; the muzzle position scales with it. */
    public float modelScale() { return 1.0F; }
    public boolean method_5863() { return !this.method_31481(); }
    public boolean method_5810() { return false; }
    /**
     * Render bounds are inflated by 4 blocks horizontally and 1 vertically, since the drawn barrel
     * and wheels extend past the hit box.
     */
    public class_238 method_5830() { return this.method_5829().method_1009(4.0, 1.0, 4.0); }
    /** The item given back when a player breaks the cannon. */
    protected class_1799 pickupItem() { return new class_1799(DannysAot.MOBILE_CANNON); }
    /** Distance between the cannon and its operator, in blocks. */
    public static final double OPERATOR_BEHIND = 1.875;
    /** Where the operator stands: behind the cannon, shifted sideways by operatorRight(). */
    public class_243 operatorSpot(float bodyYaw) {
        class_243 f = forward(bodyYaw);
        class_243 right = new class_243(-f.field_1350, 0, f.field_1352);
        return method_19538().method_1020(f.method_1021(operatorBehind()))
                .method_1019(right.method_1021(operatorRight()));
    }
    /** Lateral operator offset, blocks to the right. */
    public double operatorRight() { return 0.0; }

    // ───────────────────────────── geometry and handling (tune here) ──
    //
    // Model measurements are in model pixels (1 block = 16 px).
    public static final double BARREL_PIVOT_Y = 18.0;     // carriage pivot height
    public static final double MUZZLE_UP = 1.0;
    public static final double MUZZLE_FORWARD = 40.0;
    public static final double WHEEL_RADIUS = 0.8125;
    public static final double WHEEL_TRACK = 1.0625;      // distance of each wheel from the centre line
    public static final double WHEEL_HUB_ABOVE_PIVOT = 1.0;

    // Hard barrel limits.
    public static final float MIN_ELEVATION = -10f;
    public static final float MAX_ELEVATION = 35f;
    public static final float MAX_TRAVERSE  = 25f;   // each side of the carriage line
    public static final float AIM_SPEED = 2.5f;

    public static final int RELOAD_TICKS = 60;       // ticks between shots
    private static final double LOSE_GRIP = 2.5;     // distance from its spot at which the cannon lets go

    public float wheelLeft, wheelRight, wheelLeftO, wheelRightO;
    public float drawCarriageYaw, drawTraverse, drawElevation;
    public float drawCarriageYawO, drawTraverseO, drawElevationO;
    private class_243 lastWheelL, lastWheelR;

    // Drive input from the operator: -1, 0 or 1.
    protected int drive;
    /**
     * Hook for cannons that drive along rails. Returns whether it moved the
     * cannon this tick; the mobile cannon never does.
     */
    protected boolean driveAlongRail(double ySpeed) { return false; }
    private double lerpX, lerpY, lerpZ;
    private int lerpSteps;

    public MobileCannonEntity(class_1299<? extends MobileCannonEntity> type, class_1937 level) {
        super(type, level);
        this.field_23807 = true;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DATA_OPERATOR, -1);
        builder.method_56912(DATA_CARRIAGE_YAW, 0f);
        builder.method_56912(DATA_TRAVERSE, 0f);
        builder.method_56912(DATA_ELEVATION, 0f);
        builder.method_56912(DATA_RELOAD, 0);
    }

    // ──────────────────────────────────────────────────────────── aiming ──

    public float getCarriageYaw() { return this.field_6011.method_12789(DATA_CARRIAGE_YAW); }
    public float getTraverse() { return this.field_6011.method_12789(DATA_TRAVERSE); }
    public float getElevation() { return this.field_6011.method_12789(DATA_ELEVATION); }
    public int getReload() { return this.field_6011.method_12789(DATA_RELOAD); }

    public void setCarriageYaw(float yaw) {
        yaw = class_3532.method_15393(yaw);
        this.field_6011.method_12778(DATA_CARRIAGE_YAW, yaw);
        this.method_36456(yaw);  // the entity's own yaw follows the carriage
    }

    public void setAim(float carriageYaw, float traverse, float elevation) {
        setCarriageYaw(carriageYaw);
        this.field_6011.method_12778(DATA_TRAVERSE, class_3532.method_15363(traverse, -maxTraverse(), maxTraverse()));
        this.field_6011.method_12778(DATA_ELEVATION, class_3532.method_15363(elevation, minElevation(), maxElevation()));
    }

    /** Horizontal forward for a yaw: yaw 0 = +Z (south), 90 = −X (west). */
    public static class_243 forward(float yawDeg) {
        double r = Math.toRadians(yawDeg);
        return new class_243(-Math.sin(r), 0, Math.cos(r));
    }

    /** Where this cannon sits for a given operator position + yaw. */
    public class_243 placeFor(class_243 operatorPos, float bodyYaw) {
        return operatorPos.method_1019(forward(bodyYaw).method_1021(operatorBehind()));
    }

    /**
     * The aim line: horizontal heading as in {@link #forward(float)} for
     * carriage yaw plus traverse, tilted upward by the elevation.
     */
    public static class_243 aimDirection(float carriageYaw, float traverse, float elevation) {
        double a = Math.toRadians(carriageYaw + traverse);
        double e = Math.toRadians(elevation);
        return new class_243(-Math.sin(a) * Math.cos(e), Math.sin(e), Math.cos(a) * Math.cos(e));
    }

    /** The shell's spawn point at the barrel's mouth. */
    public class_243 muzzle(class_243 cartPos, float carriageYaw, float traverse, float elevation) {
        // Everything along the barrel scales with the model (modelScale hook).
        double s = modelScale();
        class_243 dir = aimDirection(carriageYaw, traverse, elevation);
        double e = Math.toRadians(elevation);
        // The barrel's local "up", perpendicular to the aim line: at elevation 0 it is straight
        // up, and at 35 degrees it leans back by sin(35°) ≈ 0.57 against the heading. Scaled to
        // one model pixel (0.0625 blocks) times modelScale.
        class_243 up = new class_243(0, Math.cos(e), 0).method_1019(forward(carriageYaw + traverse).method_1021(-Math.sin(e)))
                .method_1021(0.0625 * s);
        // Muzzle point: pivot height 18/16 = 1.125 blocks above the cart, then 2.5 blocks along
        // the aim, then one pixel up the barrel. With modelScale 2 the pivot is at 2.25 and the
        // mouth 5 blocks out.
        return cartPos.method_1031(0, BARREL_PIVOT_Y / 16.0 * s, 0)
                .method_1019(dir.method_1021(2.5 * s)).method_1019(up);
    }

    // ──────────────────────────────────────────────────────── operating ──

    public class_1657 getOperator() {
        int id = this.field_6011.method_12789(DATA_OPERATOR);
        if (id >= 0 && this.method_37908().method_8469(id) instanceof class_1657 p) return p;
        // An operator who went to another world is still found among the server's players, so the
        // tick or the removal lets go of them and takes their slowdown off.
        MinecraftServer server = this.method_37908().method_8503();
        return id < 0 || server == null ? null : server.method_3760().method_14571().stream()
                .filter(player -> player.method_5628() == id).findFirst().orElse(null);
    }

    public boolean isOperatedBy(class_1657 player) {
        return player != null && this.field_6011.method_12789(DATA_OPERATOR) == player.method_5628();
    }

    /** The cannon this player operates within 6.375 blocks, or null. */
    public static MobileCannonEntity operatedBy(class_1657 player) {
        for (MobileCannonEntity cannon : player.method_37908().method_18467(MobileCannonEntity.class,
                player.method_5829().method_1014(4.0 * 1.59375))) {
            if (cannon.isOperatedBy(player)) return cannon;
        }
        return null;
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        // Only one operator at a time; while someone holds the cannon, others' use passes through.
        if (getOperator() != null) return class_1269.field_5811;  // hands off
        if (player.method_5765() || player.method_7325()) return class_1269.field_5811;  // hands off
        // The client reports success so the hand swings; the server alone decides whether the
        // player takes hold.
        if (this.method_37908().field_9236) return class_1269.field_5812;  // arm swings; server answers
        // A player may operate only one cannon; operatedBy searches within the same radius that
        // operatedBy documents.
        if (operatedBy(player) != null) return class_1269.field_5811;  // one cannon at a time
        float yaw = getCarriageYaw();
        class_243 spot = operatorSpot(yaw);
        class_243 feet = spot.method_1020(player.method_19538());
        // Tests the player's box shifted to the operator's spot, so the player is only moved there
        // if they fit.
        if (!this.method_37908().method_8587(player, player.method_5829().method_989(feet.field_1352, feet.field_1351, feet.field_1350))) {
            player.method_7353(class_2561.method_43470("No room behind the cannon"), true);
            return class_1269.field_5814;
        }
        // Move the player to the operator's spot behind the cannon.
        if (player instanceof class_3222 sp) {
            sp.field_13987.method_14363(spot.field_1352, spot.field_1351, spot.field_1350,
                    yaw, player.method_36455());
        }
        this.field_6011.method_12778(DATA_OPERATOR, player.method_5628());
        // Taking hold keeps the current heading but resets traverse and elevation to centre.
        setAim(yaw, 0, 0);
        class_1324 speed = player.method_5996(class_5134.field_23719);
        // The slowdown is added only once; the id check prevents stacking if the modifier is
        // already present, and release removes it by the same id.
        if (followsOperator() && speed != null && !speed.method_6196(SLOW_ID)) {
            speed.method_26835(new class_1322(SLOW_ID, SLOW,
                    class_1322.class_1323.field_6331));
        }
        return class_1269.field_21466;
    }

    /** Lets go of the operator and removes their slowdown. */
    public void release() {
        class_1657 operator = getOperator();
        if (operator != null) {
            class_1324 speed = operator.method_5996(class_5134.field_23719);
            if (speed != null) speed.method_6200(SLOW_ID);
        }
        drive = 0;
        this.field_6011.method_12778(DATA_OPERATOR, -1);
    }

    /** Sets the operator's drive input, clamped to -1..1. */
    public void setDrive(int drive) {
        this.drive = class_3532.method_15340(drive, -1, 1);
    }
    // ────────────────────────────────────────────────────────── firing ──

    public static final float CARRIAGE_TURN = 1.5f;  // °/tick
    public static final float SHELL_POWER = 1.25F;

    /** Fire if the operator is shooting and the cannon has reloaded. */
    public void tryFire(class_3222 player) {
        // Firing needs this player as operator and a finished reload; the cannon ball is only
        // consumed after both checks pass.
        if (!isOperatedBy(player) || getReload() > 0) return;
        if (!(this.method_37908() instanceof class_3218 world)) return;
        // Creative players fire without ammunition; otherwise one ball is taken, and on failure
        // nothing is spawned and the reload does not start.
        if (!player.method_31549().field_7477 && !useCannonBall(player)) {
            player.method_7353(class_2561.method_43470("No cannon balls")
                    .method_27692(class_124.field_1061), true);
            return;
        }
        // Reload starts before spawning, so a second fire request in the same tick is refused.
        this.field_6011.method_12778(DATA_RELOAD, RELOAD_TICKS);
        float yaw = getCarriageYaw();
        float traverse = getTraverse();
        float elevation = getElevation();
        class_243 aim = aimDirection(yaw, traverse, elevation);
        class_243 mouth = muzzle(this.method_19538(), yaw, traverse, elevation);
        CartCannonShellEntity shell = new CartCannonShellEntity(
                DannysAot.CANNON_BALL, world, player, this);
        shell.method_5814(mouth.field_1352, mouth.field_1351, mouth.field_1350);
        shell.method_18799(aim.method_1021(SHELL_SPEED));
        shell.method_36456(yaw + traverse);
        // Pitch is negated because positive elevation aims upward while entity pitch is positive
        // downward.
        shell.method_36457(-elevation);
        world.method_8649(shell);
        world.method_14199(class_2398.field_11236, mouth.field_1352, mouth.field_1351, mouth.field_1350, 2, 0.3, 0.3, 0.3, 0);
        world.method_14199(class_2398.field_11237, mouth.field_1352 + aim.field_1352, mouth.field_1351 + aim.field_1351,
                mouth.field_1350 + aim.field_1350, 35, 0.6, 0.6, 0.6, 0.12);
        world.method_14199(class_2398.field_17430, mouth.field_1352, mouth.field_1351, mouth.field_1350, 6, 0.2, 0.2, 0.2, 0.02);
        world.method_43128(null, mouth.field_1352, mouth.field_1351, mouth.field_1350,
                ModSounds.BOOM, class_3419.field_15248, 4.0F, 0.75F);
        // Screen shake at the muzzle for everyone tracking the cannon, and
        // for the shooter even if they aren't tracking it.
        TitanImpactShakePayload recoil = new TitanImpactShakePayload(mouth.field_1352, mouth.field_1351, mouth.field_1350,
                FIRE_SHAKE);
        Collection<class_3222> viewers = PlayerLookup.tracking(this);
        for (class_3222 viewer : viewers) ServerPlayNetworking.send(viewer, recoil);
        // The shooter may not be tracking the cannon, so they are sent the shake separately, but
        // never twice.
        if (!viewers.contains(player)) ServerPlayNetworking.send(player, recoil);
    }
    public static final double SHELL_SPEED = 4.0;

    /** Takes one cannon ball from the inventory; false if there is none. */
    private static boolean useCannonBall(class_1657 player) {
        class_1661 inv = player.method_31548();
        // Takes from the first slot holding a cannon ball, scanning in inventory index order.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_31574(DannysAot.CANNON_BALL_ITEM)) {
                stack.method_7934(1);
                return true;
            }
        }
        return false;
    }
    private static final float FIRE_SHAKE = 1.4f;

    // ─────────────────────────────────────────────────────────── moving ──

    private static final class_2960 SLOW_ID =
            class_2960.method_60655("dannys-aot", "mobile_cannon_slow");
    private static final double SLOW = -0.55;  // operator speed modifier while the cannon follows them
    private static final double DRIVE_AGREES = 1.0;

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().field_9236) {
            clientTick();
            return;
        }
        // Server tick: reload, grip, follow, fall.
        int reload = getReload();
        if (reload > 0) this.field_6011.method_12778(DATA_RELOAD, reload - 1);

        class_1657 operator = getOperator();
        if (operator != null && !stillHolding(operator)) {
            release();
            operator = null;
        }
        // Keep a driving operator from being kicked for flying.
        if (operator instanceof class_3222 sp && !followsOperator()) {
            ((ServerGamePacketListenerAccessor) sp.field_13987).daot$setAboveGroundTickCount(0);
        }

        class_243 v = this.method_18798();
        // Gravity of 0.08 per tick accumulates on the stored vertical speed until the cannon
        // lands; on ground the fall is zero and the stored vertical speed is reset.
        double fall = this.method_24828() ? 0 : v.field_1351 - 0.08;
        if (operator != null && followsOperator()) {
            class_243 target = placeFor(operator.method_19538(), getCarriageYaw());
            double dx = target.field_1352 - this.method_23317(), dz = target.field_1350 - this.method_23321();
            // Only the horizontal gap to the target spot is closed each tick; height comes from
            // falling and collision, so the cannon follows terrain rather than the operator's
            // height.
            this.method_5784(class_1313.field_6308, new class_243(dx, fall, dz));
            this.method_18800(0, this.method_24828() ? 0 : fall, 0);
            // Checked after the move, so a cannon blocked by terrain while the operator walks on
            // is released once it lags more than LOSE_GRIP (2.5 blocks) behind its spot.
            if (this.method_19538().method_1020(target).method_37267() > LOSE_GRIP) release();
        } else if (operator != null && drive != 0 && driveAlongRail(fall)) {
            // The rail drive has already moved the cannon.
        } else {
            // Coast with friction and fall.
            this.method_5784(class_1313.field_6308, new class_243(v.field_1352, fall, v.field_1350));
            // Horizontal speed halves every tick while coasting, so a pushed cannon stops within a
            // few ticks.
            this.method_18800(v.field_1352 * 0.5, this.method_24828() ? 0 : fall, v.field_1350 * 0.5);
        }
    }

    /**
     * Operator must be alive, present, not spectating, in the same world, not riding, and within
     * 5.375 blocks; the distance check compares squared values so no square root is taken.
     */
    private boolean stillHolding(class_1657 operator) {
        // 28.890625 = 5.375 blocks squared
        return operator.method_5805() && !operator.method_31481() && !operator.method_7325()
                && operator.method_37908() == this.method_37908()
                && !operator.method_5765() && operator.method_5858(this) < 28.890625;
    }

    private void clientTick() {
        drawCarriageYawO = drawCarriageYaw;
        drawTraverseO = drawTraverse;
        drawElevationO = drawElevation;
        // The local operator's aim is set on this client directly; everyone
        // else's comes from the synced data.
        class_1657 operator = getOperator();
        // The local operator's draw values are set directly on this client, so synced data would
        // overwrite their own aim with a lagging copy.
        if (operator == null || !operator.method_7340()) {
            drawCarriageYaw = getCarriageYaw();
            drawTraverse = getTraverse();
            drawElevation = getElevation();
        }
        // Rebases the previous yaw so the two differ by at most 180 degrees; otherwise
        // interpolating across the -180/180 wrap would spin the carriage the long way round for
        // one frame.
        drawCarriageYawO = drawCarriageYaw - class_3532.method_15393(drawCarriageYaw - drawCarriageYawO);

        // When driven by this client, move locally instead of lerping
        // towards the server's position.
        if (isDrivenHere()) {
            class_243 v = this.method_18798();
            driveAlongRail(this.method_24828() ? 0 : v.field_1351 - 0.08);
            // Dropping pending lerp steps stops a queued server position from pulling the cannon
            // back once local driving stops.
            lerpSteps = 0;
        } else if (lerpSteps > 0) {
            double t = 1.0 / lerpSteps;
            this.method_5814(this.method_23317() + (lerpX - this.method_23317()) * t,
                    this.method_23318() + (lerpY - this.method_23318()) * t,
                    this.method_23321() + (lerpZ - this.method_23321()) * t);
            lerpSteps--;
        }
        residualSmoke();

        // Spin each wheel by the distance it rolled forward.
        wheelLeftO = wheelLeft;
        wheelRightO = wheelRight;
        class_243 at = drawnPosition(1f);
        class_243 fwd = forward(drawCarriageYaw);
        class_243 right = new class_243(-fwd.field_1350, 0, fwd.field_1352);
        class_243 wl = at.method_1020(right.method_1021(WHEEL_TRACK));
        class_243 wr = at.method_1019(right.method_1021(WHEEL_TRACK));
        // Skipped on the first client tick, when there is no previous wheel position to measure
        // from.
        if (lastWheelL != null) {
            // Rotation in radians is rolled distance over radius; only motion along the heading
            // counts, so sideways sliding does not spin the wheels. Each wheel is measured
            // separately, so turning spins them in opposite directions.
            wheelLeft -= (float) (wl.method_1020(lastWheelL).method_1026(fwd) / WHEEL_RADIUS);
            wheelRight -= (float) (wr.method_1020(lastWheelR).method_1026(fwd) / WHEEL_RADIUS);
        }
        lastWheelL = wl;
        lastWheelR = wr;
    }

    /**
     * True when a cannon that doesn't follow its operator is being driven
     * by the local player on this client.
     */
    private boolean isDrivenHere() {
        if (followsOperator() || drive == 0) return false;
        class_1657 operator = getOperator();
        return operator != null && operator.method_7340();
    }

    /** The carriage yaw: the drawn one on the client, the synced one on the server. */
    protected float aimedYaw() {
        return this.method_37908().field_9236 ? drawCarriageYaw : getCarriageYaw();
    }

    @Override
    public void method_5759(double x, double y, double z, float yRot, float xRot, int steps) {
        if (isDrivenHere()) {
            // Keep the locally driven position, but accept teleports and
            // large corrections.
            if (this.method_19538().method_1028(x, y, z) > 1.0) {
                this.method_5814(x, y, z);
            }
            return;
        }
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        // At least three steps, so even a one-step update is smoothed over three ticks.
        lerpSteps = Math.max(steps, 3);
    }

    /** Smoke from the muzzle while reloading, fading as the reload runs out. */
    private void residualSmoke() {
        int reload = getReload();
        if (reload <= 0) return;
        // Fraction of reload remaining, 1.0 just after firing down to near 0; at reload 30 it is
        // 0.5.
        float left = reload / (float) RELOAD_TICKS;
        class_243 aim = aimDirection(drawCarriageYaw, drawTraverse, drawElevation);
        class_243 mouth = muzzle(drawnPosition(1f), drawCarriageYaw, drawTraverse, drawElevation);
        class_5819 r = this.method_37908().field_9229;
        // Chance of a puff falls with the remaining reload; above 60% remaining two puffs are
        // spawned at once.
        int puffs = r.method_43057() < left ? 1 + (left > 0.6f ? 1 : 0) : 0;
        for (int i = 0; i < puffs; i++) {
            double out = 0.04 + r.method_43058() * 0.06 * left;
            double up = 0.03 + r.method_43058() * 0.04;
            double px = mouth.field_1352 + (r.method_43058() - 0.5) * 0.2;
            double py = mouth.field_1351 + (r.method_43058() - 0.5) * 0.2;
            double pz = mouth.field_1350 + (r.method_43058() - 0.5) * 0.2;
            // Only in the first half of the reload, one puff in three uses the other particle
            // type.
            this.method_37908().method_8406(left > 0.5f && r.method_43048(3) == 0
                    ? class_2398.field_17430 : class_2398.field_11237,
                    px, py, pz, aim.field_1352 * out, aim.field_1351 * out + up, aim.field_1350 * out);
        }
        if (r.method_43057() < left * 0.5f) {
            this.method_37908().method_8406(class_2398.field_11251,
                    mouth.field_1352, mouth.field_1351, mouth.field_1350,
                    aim.field_1352 * 0.02, 0.04, aim.field_1350 * 0.02);
        }
    }

    // ──────────────────────────────────────────────────────── rendering ──

    /**
     * Interpolated position for rendering; a following cannon is placed
     * relative to its operator's interpolated position.
     */
    public class_243 drawnPosition(float partialTick) {
        class_243 own = this.method_30950(partialTick);
        class_1657 operator = getOperator();
        if (operator != null && followsOperator()) {
            // A following cannon's horizontal position is taken from the operator's interpolated
            // position so it does not trail the player by a frame; height stays the cannon's own.
            class_243 placed = placeFor(operator.method_30950(partialTick), drawCarriageYaw(partialTick));
            return new class_243(placed.field_1352, own.field_1351, placed.field_1350);
        }
        return own;
    }

    public float drawCarriageYaw(float p) { return class_3532.method_16439(p, drawCarriageYawO, drawCarriageYaw); }
    public float drawTraverse(float p) { return class_3532.method_16439(p, drawTraverseO, drawTraverse); }
    public float drawElevation(float p) { return class_3532.method_16439(p, drawElevationO, drawElevation); }

    protected void method_5749(class_2487 tag) {
        // Stored values are clamped by setAim, so out-of-range saved angles load within the limits
        // of this cannon's hooks.
        setAim(tag.method_10583("CarriageYaw"), tag.method_10583("Traverse"), tag.method_10583("Elevation"));
    }

    protected void method_5652(class_2487 tag) {
        tag.method_10548("CarriageYaw", getCarriageYaw());
        tag.method_10548("Traverse", getTraverse());
        tag.method_10548("Elevation", getElevation());
    }

    @Override
    public float method_49476() { return 1.0F; }

    /** A hit from any player but the operator picks the cannon up. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (this.method_37908().field_9236 || this.method_31481()) return false;
        // Only a player other than the operator can break it; the operator's hits and other damage
        // do nothing.
        if (source.method_5529() instanceof class_1657 attacker && !isOperatedBy(attacker)) {
            release();
            // Creative players get no item back.
            if (!attacker.method_31549().field_7477) this.method_5775(pickupItem());
            this.method_31472();
            return true;
        }
        return false;
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Releasing on removal ensures the operator's speed modifier is never left behind.
        if (!this.method_37908().field_9236) release();
        super.method_5650(reason);
    }

    private static final class_2940<Integer> DATA_OPERATOR =
            class_2945.method_12791(MobileCannonEntity.class, class_2943.field_13327);
    private static final class_2940<Float> DATA_CARRIAGE_YAW =
            class_2945.method_12791(MobileCannonEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TRAVERSE =
            class_2945.method_12791(MobileCannonEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_ELEVATION =
            class_2945.method_12791(MobileCannonEntity.class, class_2943.field_13320);
    private static final class_2940<Integer> DATA_RELOAD =
            class_2945.method_12791(MobileCannonEntity.class, class_2943.field_13327);

    // ────────────────────────────────────────────────────── animation ──

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "mobile_cannon", 0,
                state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
