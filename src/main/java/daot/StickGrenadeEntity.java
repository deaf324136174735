/*
 * A thrown grenade that runs its own physics each tick: gravity, movement with collision, bouncing
 * off walls and floor, and drag. On the server, the fuse lights when it first hits something while
 * falling, or once it has been alive more than MAX_AIR_TICKS. The fuse then counts down to an
 * explosion that removes the entity. Lighting the fuse sets the synced LANDED flag. Clients read
 * that flag to emit smoke, and StickGrenadeRenderer reads it to lay the grenade flat. The fuse
 * count is saved with the entity and restored on load.
 */
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;

public class StickGrenadeEntity extends class_1676 {

    /**
     * This flag is synced to clients and becomes true once the fuse is lit.
     */
    private static final class_2940<Boolean> LANDED = class_2945.method_12791(StickGrenadeEntity.class, class_2943.field_13323);

    private static final int FUSE_TICKS = 40;
    private static final int MAX_AIR_TICKS = 400;
    private static final double GRAVITY = 0.05D;
    private static final float EXPLOSION_POWER = 2.5F;

    /**
     * The value -1 means unlit. Otherwise it is the number of ticks left, and it is counted down
     * only on the server.
     */
    private int fuse = -1;

    public StickGrenadeEntity(class_1299<? extends StickGrenadeEntity> type, class_1937 world) {
        super(type, world);
    }

    public StickGrenadeEntity(class_1937 world, class_1309 owner) {
        this(DannysAot.STICK_GRENADE_ENTITY, world);
        method_7432(owner);
        // The grenade starts at the owner's eye height minus 0.1.
        method_5814(owner.method_23317(), owner.method_23320() - 0.1D, owner.method_23321());
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(LANDED, false);
    }

    public boolean hasLanded() {
        return field_6011.method_12789(LANDED);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_243 velocity = method_18798();

        // Gravity is skipped when the entity's no-gravity flag is set.
        if (!method_5740()) {
            velocity = velocity.method_1031(0.0D, -GRAVITY, 0.0D);
        }
        method_18799(velocity);
        method_5784(class_1313.field_6308, velocity);

        // Bounce off walls: a horizontal component the move zeroed is reflected at reduced speed.
        class_243 after = method_18798();
        double x = after.field_1352;
        double y = after.field_1351;
        double z = after.field_1350;
        if (field_5976) {
            // An axis is reflected only if it was moving noticeably before the move and the move
            // stopped it; for example, 0.5 into a wall becomes -0.15.
            if (Math.abs(velocity.field_1352) > 1.0E-4D && Math.abs(x) < 1.0E-6D) x = -velocity.field_1352 * 0.3D;
            if (Math.abs(velocity.field_1350) > 1.0E-4D && Math.abs(z) < 1.0E-6D) z = -velocity.field_1350 * 0.3D;
        }
        if (field_5992) {
            // A hard vertical hit bounces back at a quarter of its speed, so falling at -0.4 gives
            // +0.1. Hits of 0.15 or less stop dead.
            y = Math.abs(velocity.field_1351) > 0.15D ? -velocity.field_1351 * 0.25D : 0.0D;
            // Light the fuse on landing, not on hitting a ceiling.
            if (velocity.field_1351 < 0.0D && !method_37908().method_8608() && fuse < 0) startFuse();
            if (Math.abs(velocity.field_1351) > 0.15D) {
                // This uses the same 0.15 threshold, so only real bounces make a sound.
                method_5783(class_3417.field_14808, 0.5F, 1.4F);
            }
        }

        // Ground friction replaces only the horizontal drag; vertical speed still uses the water
        // or air factor.
        double drag = method_5799() ? 0.80D : 0.99D;
        // Extra friction while on the ground.
        if (method_24828()) drag = 0.7D;
        method_18800(x * drag, y * (method_5799() ? 0.80D : 0.99D), z * drag);

        if (!method_37908().method_8608()) {
            // Fallback so a grenade that never lands still goes off after MAX_AIR_TICKS ticks of
            // age.
            if (fuse < 0 && field_6012 > MAX_AIR_TICKS) startFuse();
            // The count is decremented before the test, and the tick that lit the fuse also
            // counts, so the explosion comes FUSE_TICKS ticks after lighting.
            if (fuse >= 0 && --fuse <= 0) explode();
        } else if (hasLanded()) {
            // Smoke rises from a lit fuse.
            method_37908().method_8406(class_2398.field_11251, method_23317(), method_23318() + 0.1D, method_23321(), 0.0D, 0.02D, 0.0D);
        }
    }

    private void startFuse() {
        fuse = FUSE_TICKS;
        // Setting the tracked flag is what makes clients switch to the landed pose and smoke.
        field_6011.method_12778(LANDED, true);
    }

    private void explode() {
        // Blocks are affected only when both the game rule and the helper allow it; otherwise the
        // other interaction type is used.
        boolean griefing = method_37908().method_8450().method_8355(DannysAot.RULE_TITAN_GRIEFING)
                && DannysAot.isThunderSpearGriefingEnabled(method_37908());
        class_1937.class_7867 interaction = griefing
                ? class_1937.class_7867.field_40891
                : class_1937.class_7867.field_40888;

        // The blast is centred at 1/16 of the entity's height, with power 2.5 and no fire.
        method_37908().method_8537(this, method_23317(), method_23323(0.0625D), method_23321(), EXPLOSION_POWER, false, interaction);
        // The entity is discarded straight away, so the countdown cannot fire a second explosion.
        method_31472();
    }

    // Hitting the grenade will not make it blow up.
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    // Cannot be hit.
    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    protected void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // The value saved is -1 when the fuse is unlit.
        tag.method_10569("Fuse", fuse);
    }

    @Override
    protected void method_5749(class_2487 tag) {
        super.method_5749(tag);
        fuse = tag.method_10550("Fuse");
        // Come back burning if saved mid-fuse.
        if (fuse >= 0) field_6011.method_12778(LANDED, true);
    }

}
