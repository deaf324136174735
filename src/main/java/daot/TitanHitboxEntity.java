package daot;

import daot.gun.GunNapeDamage;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

/**
 * Invisible nape or eye hitbox that follows its parent titan. A nape hit goes to the parent (a
 * pure titan dies of it, a shifter takes nape damage); a strong enough eye hit bleeds and stuns a
 * pure titan that is not dead, stunned already or eating (or, with canStunWhileGrabbed, one that is).
 */
public abstract class TitanHitboxEntity<T extends class_1309> extends class_1308 {

    /**
     * Kept in synced data so the client can find the parent by UUID too. It stays empty until
     * setParentTitan runs or a saved tag is read.
     */
    private static final class_2940<Optional<UUID>> DATA_PARENT_UUID =
            class_2945.method_12791(TitanHitboxEntity.class, class_2943.field_13313);

    private final Class<T> parentClass;
    private final boolean eye;
    /**
     * Only a shortcut: it is dropped once the parent fails method_5805, and getParentTitan then
     * looks the parent up again.
     */
    private T cachedParent;

    protected TitanHitboxEntity(class_1299<? extends class_1308> type, class_1937 level, Class<T> parentClass, boolean eye) {
        super(type, level);
        this.parentClass = parentClass;
        this.eye = eye;
        this.field_5960 = true;
        this.method_5875(true);
        this.method_5648(true);
        this.method_5971();
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 1.0)
                .method_26868(class_5134.field_23719, 0.0)
                .method_26868(class_5134.field_47760, 1.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PARENT_UUID, Optional.empty());
    }

    public void setParentTitan(T titan) {
        this.field_6011.method_12778(DATA_PARENT_UUID, Optional.of(titan.method_5667()));
        this.cachedParent = titan;
    }

    /** The parent while it lives; otherwise looked up again by the synced UUID. */
    public T getParentTitan() {
        if (cachedParent != null && cachedParent.method_5805()) return cachedParent;
        cachedParent = null;
        Optional<UUID> uuid = this.field_6011.method_12789(DATA_PARENT_UUID);
        if (uuid.isEmpty()) return null;
        // The server looks the UUID up across the whole level. The client can only scan entities
        // near the hitbox.
        if (this.method_37908() instanceof class_3218 level) {
            class_1297 found = level.method_14190(uuid.get());
            if (parentClass.isInstance(found) && found.method_5805()) cachedParent = parentClass.cast(found);
        } else {
            // Only entities within 50 blocks of the hitbox's box are searched, so a parent farther
            // off stays unresolved that tick.
            for (class_1297 found : this.method_37908().method_8335(this, this.method_5829().method_1014(50.0))) {
                if (parentClass.isInstance(found) && found.method_5667().equals(uuid.get())) cachedParent = parentClass.cast(found);
            }
        }
        return cachedParent;
    }

    /** The owner as {@link PureTitanHitbox} reads it. */
    public class_1309 pureTitanOwner() {
        // Null while no living parent can be found.
        return getParentTitan();
    }

    private boolean rendererPositioned;

    /** Puts the hitbox's centre on a point a renderer found (its bone), in place of following until its next tick. */
    public void setRendererPosition(double x, double y, double z) {
        // The renderer gives the centre, so the base goes half the hitbox's height lower. For
        // example, height 1.0 at y 10 puts the base at 9.5.
        double cy = y - this.method_17682() / 2.0;
        this.method_5814(x, cy, z);
        // No interpolation across the jump.
        this.field_6014 = x;
        this.field_6036 = cy;
        this.field_5969 = z;
        // Consumed by the next tick, which skips following once and clears it.
        this.rendererPositioned = true;
    }

    /** Each client tick with a parent, e.g. to be found by the parent's renderer. */
    protected void onClientTick(T parent) {
    }

    /** Follows the parent: the eye in front of the head, the nape behind it. */
    @Override
    public void method_5773() {
        super.method_5773();
        T parent = getParentTitan();
        if (parent == null) {
            // On the server an orphan is discarded only once field_6012 passes 20, so a hitbox
            // loaded before its parent gets time to find it.
            if (!this.method_37908().method_8608() && this.field_6012 > 20) this.method_31472();
            return;
        }
        if (this.method_37908().method_8608()) onClientTick(parent);
        // With -sin for x and +cos for z, a positive offset lies along the parent's facing.
        double yaw = Math.toRadians(parent.field_6283);
        // Eye 0.35 of the parent's width ahead, nape 0.3 behind. For example, width 4 puts the eye
        // 1.4 in front and the nape 1.2 behind.
        double forward = (eye ? 0.35 : -0.3) * parent.method_17681();
        // Unless a renderer already put it on its bone this tick.
        if (!rendererPositioned) this.method_5814(parent.method_23317() - Math.sin(yaw) * forward,
                parent.method_23318() + parent.method_17682() * (eye ? 0.88 : 0.8) - this.method_17682() / 2.0,
                parent.method_23321() + Math.cos(yaw) * forward);
        // Cleared every tick, so a renderer's placement holds for one tick only.
        rendererPositioned = false;
        this.method_36456(parent.field_6283);
        this.field_6283 = parent.field_6283;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // The client never takes a hit here; the server decides the outcome.
        if (this.method_37908().method_8608()) return false;
        T parent = getParentTitan();
        class_1297 attacker = source.method_5529();
        // The parent, its passengers (a held victim) and its own rider cannot hit it.
        if (parent == null || attacker == parent || (attacker != null && parent.method_5626(attacker))) return false;
        // A shifter's eye ignores hits, and its nape passes the unchanged amount on.
        if (parent instanceof ShifterTitanEntity shifter) {
            if (eye) return false;
            shifter.hurtFromNape(source, amount);
            return true;
        }
        if (!eye) {
            // The nape path: the pure titan takes the killing blow.
            return parent.method_5643(source, Float.MAX_VALUE);
        }
        // While the titan eats, its eye takes no hit unless the config allows stunning during a grab.
        if (!(parent instanceof GrabbingTitan grabbing) || grabbing.isEating() && !ModConfig.get().canStunWhileGrabbed) return false;
        // A dead or already stunned titan's eye takes no hit and shows no blood.
        if (parent instanceof EyeHurtTitan stunned && (stunned.isDead() || stunned.isEyeHurt())) return false;
        // Melee hits under 6 damage bounce off the eye; arrows and explosions always count.
        boolean strong = amount >= 6.0f || source.method_5526() instanceof class_1665
                || source.method_48789(class_8103.field_42249);
        // A weak hit tells a player why and does not count.
        if (!strong) {
            if (attacker instanceof class_1657 player) {
                player.method_7353(class_2561.method_43470("You need a stronger weapon to hit the eyes!"), true);
            }
            return false;
        }
        // Blood and stun come only after every check. Reaching here means the earlier instanceof
        // bound grabbing.
        GunNapeDamage.spawnBlood(this);
        grabbing.triggerEyeHurt();
        return true;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // Written only when a parent is set; read back below, so the parent can be found again
        // after loading.
        this.field_6011.method_12789(DATA_PARENT_UUID).ifPresent(uuid -> tag.method_25927("ParentTitan", uuid));
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_25928("ParentTitan")) {
            this.field_6011.method_12778(DATA_PARENT_UUID, Optional.of(tag.method_25926("ParentTitan")));
        }
    }

    /**
     * Left empty so the inherited behaviour does not run for the hitbox.
     */
    @Override
    public void method_6007() {
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public boolean method_30948() {
        return false;
    }

    @Override
    public boolean method_5863() {
        return true;
    }

    @Override
    protected void method_6087(class_1297 entity) {
    }
}
