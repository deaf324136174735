package daot;

import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_7923;

/**
 * A severed head: a small physics entity that tumbles, bounces and rolls, then poofs after
 * {@link #LIFETIME} ticks.
 * <p>
 * Its source is stored by (type, tag), so the client can rebuild a stand-in entity to draw the head.
 * Heads are never saved.
 */
public class SeveredHeadEntity extends class_1297 {

    /** World gravity, applied per tick. */
    private static final double GRAVITY = 0.05;
    /** Air drag, applied to all three velocity components per tick. */
    private static final double AIR_DRAG = 0.98;
    /** Horizontal friction held while resting on the ground. */
    private static final double GROUND_FRICTION = 0.7;
    /** Vertical bounce restitution on ground impact. */
    private static final double BOUNCE = 0.35;
    /** Ticks before the head despawns with a poof. */
    public static final int LIFETIME = 600;
    /** Poof effect event byte (server -> client). */
    private static final byte POOF_EVENT = 60;

    /** Tag keys holding a player source's profile, used to rebuild the player stand-in. */
    public static final String PROFILE_ID = "daotProfileId";
    public static final String PROFILE_NAME = "daotProfileName";

    /**
     * Synced source fields. A head made by the constructor alone keeps the method_5693 defaults:
     * id -1, type minecraft:zombie, an empty tag and scale 1.
     */
    private static final class_2940<Integer> DATA_SOURCE_ID =
            class_2945.method_12791(SeveredHeadEntity.class, class_2943.field_13327);
    private static final class_2940<String> DATA_SOURCE_TYPE =
            class_2945.method_12791(SeveredHeadEntity.class, class_2943.field_13326);
    private static final class_2940<class_2487> DATA_SOURCE_TAG =
            class_2945.method_12791(SeveredHeadEntity.class, class_2943.field_13318);
    /** Head scale; also scales the entity's dimensions. */
    private static final class_2940<Float> DATA_SCALE =
            class_2945.method_12791(SeveredHeadEntity.class, class_2943.field_13320);
    /** Tumble speed in degrees/tick, rolled at spawn. */
    private static final class_2940<Float> DATA_SPIN_X =
            class_2945.method_12791(SeveredHeadEntity.class, class_2943.field_13320);
    /**
     * The spin keys are copied into spinSpeedX and spinSpeedY once, on the first tick. Later
     * changes to them are never picked up.
     */
    private static final class_2940<Float> DATA_SPIN_Y =
            class_2945.method_12791(SeveredHeadEntity.class, class_2943.field_13320);

    /** Client-only hooks, assigned by client code so this class never names a client-only class. */
    public static Consumer<SeveredHeadEntity> clientTickHook = head -> {};
    /**
     * The defaults do nothing, so a head ticking before client code assigns these only runs its
     * physics.
     */
    public static Consumer<SeveredHeadEntity> clientPoofHook = head -> {};

    /** Current tumble pitch/yaw in degrees. */
    public float spinX, spinY;
    /**
     * Values from the previous tick. The renderer blends them with spinX and spinY by partialTick.
     */
    public float spinXO, spinYO;
    private float spinSpeedX, spinSpeedY;
    /**
     * Stays false until the first tick copies the synced speeds. After that, each side decays its
     * own copy.
     */
    private boolean spinSeeded;

    public SeveredHeadEntity(final class_1299<? extends SeveredHeadEntity> type, final class_1937 level) {
        super(type, level);
        this.field_23807 = false;
    }

    /**
     * Builds a head of the given source at the given position, flying with the given velocity and
     * with a random tumble that slows for larger heads.
     */
    public static SeveredHeadEntity of(final class_1309 source, final class_243 position, final class_243 velocity,
                                       final float scale, final class_2487 extraTag) {
        SeveredHeadEntity head = new SeveredHeadEntity(DannysAot.SEVERED_HEAD, source.method_37908());
        head.field_6011.method_12778(DATA_SOURCE_ID, source.method_5628());
        head.field_6011.method_12778(DATA_SOURCE_TYPE,
                class_7923.field_41177.method_10221(source.method_5864()).toString());
        head.field_6011.method_12778(DATA_SOURCE_TAG, lookTag(source, extraTag));
        head.field_6011.method_12778(DATA_SCALE, scale);
        // Called after the scale is set and before method_17682 is read below. method_5674 makes
        // the same call on a scale change.
        head.method_18382();
        // Lowers by half the height, so the given position is the head's centre. A height of 0.5
        // puts y 0.25 below it.
        head.method_5814(position.field_1352, position.field_1351 - head.method_17682() * 0.5, position.field_1350);
        head.method_18799(velocity);

        // The sign is random and the magnitude is 25 + 20 × the float draw, so 25 to 45 degrees a
        // tick before method_15355(scale) divides it.
        float speedX = (head.field_5974.method_43056() ? 1.0f : -1.0f) * (25.0f + head.field_5974.method_43057() * 20.0f);
        head.field_6011.method_12778(DATA_SPIN_X, speedX / class_3532.method_15355(scale));
        // The draw is centred on zero, so up to 25 degrees a tick either way before the same
        // division.
        head.field_6011.method_12778(DATA_SPIN_Y,
                (head.field_5974.method_43057() - 0.5f) * 50.0f / class_3532.method_15355(scale));
        head.method_36456(source.method_5791());
        return head;
    }

    /**
     * The look-tag for the stand-in. A player carries its profile; other non-Titan mobs carry their
     * saved tag minus brain, inventory, gear, attributes, effects, name and passengers; a Titan
     * carries nothing of its own. The extra tag, if any, is merged on top.
     */
    private static class_2487 lookTag(final class_1309 source, final class_2487 extraTag) {
        class_2487 tag = new class_2487();
        if (source instanceof class_1657 player) {
            tag.method_25927(PROFILE_ID, player.method_5667());
            tag.method_10582(PROFILE_NAME, player.method_7334().getName());
        } else if (!(source instanceof TitanEntity)) {
            source.method_5647(tag);
            for (String key : new String[]{ "Brain", "Inventory", "Offers", "Gossips",
                    "ArmorItems", "HandItems", "CustomName", "Attributes", "ActiveEffects", "Passengers" })
                tag.method_10551(key);
        }
        // Merged last, so extraTag wins on clashing keys. A Titan's tag holds only what extraTag
        // brings, so isTitanHead is true for it only if titanScale arrives here.
        if (extraTag != null) tag.method_10543(extraTag);
        return tag;
    }

    @Override
    protected void method_5693(final class_2945.class_9222 builder) {
        builder.method_56912(DATA_SOURCE_ID, -1);
        builder.method_56912(DATA_SOURCE_TYPE, "minecraft:zombie");
        builder.method_56912(DATA_SOURCE_TAG, new class_2487());
        builder.method_56912(DATA_SCALE, 1.0f);
        builder.method_56912(DATA_SPIN_X, 0.0f);
        builder.method_56912(DATA_SPIN_Y, 0.0f);
    }

    /** Save/load are intentional no-ops: heads are not persisted. */
    @Override protected void method_5749(final class_2487 tag) {}
    @Override protected void method_5652(final class_2487 tag) {}

    /** The box scales with the head. */
    @Override
    public class_4048 method_18377(final class_4050 pose) {
        return super.method_18377(pose).method_18383(getHeadScale());
    }

    @Override
    public void method_5674(final class_2940<?> key) {
        super.method_5674(key);
        // Without this, a scale that changes after spawn would leave the box at the old size.
        if (DATA_SCALE.equals(key)) method_18382();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Done on the first tick, not in the constructor, because the constructor still sees the
        // zero spin defaults.
        if (!spinSeeded) {
            spinSeeded = true;
            spinSpeedX = field_6011.method_12789(DATA_SPIN_X);
            spinSpeedY = field_6011.method_12789(DATA_SPIN_Y);
            // Start the tumble yaw from the entity's yaw.
            spinY = -method_36454();
        }
        // Taken before any change this tick, so the renderer interpolates exactly one step.
        spinXO = spinX;
        spinYO = spinY;

        if (method_37908().field_9236) {
            clientTickHook.accept(this);
        }

        // Gravity is added before the move. velocity keeps this pre-move value for the impact
        // checks below.
        class_243 velocity = method_18798().method_1031(0.0, -GRAVITY, 0.0);
        method_18799(velocity);
        method_5784(class_1313.field_6308, velocity);

        // Velocity after the move; compared against the pre-move velocity to detect impacts.
        class_243 posState = method_18798();
        double x = posState.field_1352, y = posState.field_1351, z = posState.field_1350;
        if (field_5976) {
            // A component the move cut to near zero, while the pre-move one was larger, is
            // reflected at BOUNCE. For example, 0.2 comes back as -0.07.
            if (Math.abs(x) < 1.0E-4 && Math.abs(velocity.field_1352) > 1.0E-4) x = -velocity.field_1352 * BOUNCE;
            if (Math.abs(z) < 1.0E-4 && Math.abs(velocity.field_1350) > 1.0E-4) z = -velocity.field_1350 * BOUNCE;
            // Each such tick also damps both spins to 60%.
            spinSpeedX *= 0.6f;
            spinSpeedY *= 0.6f;
        }
        if (field_5992 && velocity.field_1351 < 0.0) {
            // A fall faster than 0.15 a tick rebounds at 35%, so -0.4 becomes 0.14. A slower fall
            // stops dead.
            y = velocity.field_1351 < -0.15 ? -velocity.field_1351 * BOUNCE : 0.0;
            spinSpeedX *= 0.5f;
            // Server-only, and only for falls faster than 0.3. Volume grows with scale but is
            // capped at 2: scale 4 gives 2.0, not 2.4.
            if (!method_37908().field_9236 && velocity.field_1351 < -0.3) {
                method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                        class_3417.field_15148, class_3419.field_15254,
                        Math.min(2.0f, 0.6f * getHeadScale()), 0.6f);
            }
        }
        if (method_24828()) {
            x *= GROUND_FRICTION;
            z *= GROUND_FRICTION;
            // Measured after friction. A speed of 0.1 at scale 1 gives a target of 16 degrees a
            // tick. spinSpeedX moves 40% of the way there each tick.
            float rolling = (float) Math.sqrt(x * x + z * z) * 160.0f / getHeadScale();
            spinSpeedX = class_3532.method_16439(0.4f, spinSpeedX, rolling);
            spinSpeedY *= 0.7f;
        } else {
            // Drag applies only off the ground and also thins a fresh rebound: 0.14 becomes about
            // 0.137.
            x *= AIR_DRAG;
            y *= AIR_DRAG;
            z *= AIR_DRAG;
        }
        // Replaces the velocity the move left behind.
        method_18800(x, y, z);

        spinX += spinSpeedX;
        spinY += spinSpeedY;

        if (!method_37908().field_9236 && field_6012 > LIFETIME) {
            // Sent before removal, so clients get the event while the head still exists.
            method_37908().method_8421(this, POOF_EVENT);
            method_31472();
        }
    }

    @Override
    public void method_5711(final byte id) {
        // Other ids fall through to the default handling.
        if (id == POOF_EVENT) clientPoofHook.accept(this);
        else super.method_5711(id);
    }

    // ----- identity ----------------------------------------------------------------------------

    public boolean isTitanHead() {
        // True for any source tag holding titanScale, whatever getSourceType says.
        return getSourceTag().method_10545("titanScale");
    }

    public int getSourceEntityId() {
        return field_6011.method_12789(DATA_SOURCE_ID);
    }

    public String getSourceType() {
        return field_6011.method_12789(DATA_SOURCE_TYPE);
    }

    public class_2487 getSourceTag() {
        return field_6011.method_12789(DATA_SOURCE_TAG);
    }

    public float getHeadScale() {
        return field_6011.method_12789(DATA_SCALE);
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    public boolean method_30948() {
        return false;
    }

    public boolean method_31746() {
        return false;
    }

}
