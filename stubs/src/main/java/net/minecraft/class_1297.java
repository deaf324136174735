// Stand-in for Minecraft's Entity (class_1297): plain state (world, position, previous position, velocity, rotation, size, tracked data, tags, riding), only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 implements class_5568, class_9221, class_2165 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double field_6014, field_6036, field_5969;
    public double field_6038, field_5971, field_5989;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    public float field_5982, field_6004;
    public int field_6012;
    public int field_6008;
    public float field_6017;
    public boolean field_23807, field_5960, field_5976, field_5992, field_6007, field_6037;
    protected final class_5819 field_5974 = class_5819.method_43047();
    protected final class_2945 field_6011;
    boolean removed;
    private class_1297.class_5529 removalReason;
    private boolean onGround, sprinting, sneaking, invisible, noGravity, glowing;
    private final Set<String> commandTags = new HashSet<>();
    private final List<class_1297> passengers = new ArrayList<>();
    private class_1297 vehicle;
    private class_4050 pose = class_4050.field_18076;
    private class_4048 dimensions;
    private class_238 box;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
        this.box = dimensions.method_30231(0, 0, 0);
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.method_56911();
    }

    protected void method_5693(class_2945.class_9222 builder) {
    }

    public void method_5674(class_2940<?> data) {
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    public class_5455 method_56673() {
        return world.method_30349();
    }

    public class_8109 method_48923() {
        return world.method_48963();
    }

    public class_5819 method_59922() {
        return field_5974;
    }

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    // Position, movement and rotation.

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31477() {
        return class_3532.method_15357(x);
    }

    public int method_31479() {
        return class_3532.method_15357(z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23320() {
        return y + dimensions.standInEyeHeight();
    }

    public double method_23323(double heightScale) {
        return y + dimensions.standInHeight() * heightScale;
    }

    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    public class_243 method_5836(float tickDelta) {
        class_243 pos = method_30950(tickDelta);
        return new class_243(pos.field_1352, pos.field_1351 + dimensions.standInEyeHeight(), pos.field_1350);
    }

    public class_243 method_30950(float tickDelta) {
        return new class_243(class_3532.method_16436(tickDelta, field_6014, x),
                class_3532.method_16436(tickDelta, field_6036, y),
                class_3532.method_16436(tickDelta, field_5969, z));
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.box = dimensions.method_30231(x, y, z);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        method_36456(yaw);
        method_36457(pitch);
        field_5982 = yaw;
        field_6004 = pitch;
    }

    public void method_5859(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
    }

    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    /**
     * Moves along Y, then X, then Z, each stopped at the collision boxes of the blocks in the way; a
     * blocked axis sets the collision flags (ground when falling) and loses its velocity; landing deals the fall damage.
     */
    public void method_5784(class_1313 movementType, class_243 movement) {
        double[] d = {movement.field_1352, movement.field_1351, movement.field_1350};
        // The axes always go Y, then X, then Z here. Minecraft takes X and Z in the order set by
        // the larger horizontal movement, and also handles step height, entity collisions and the
        // world border, none of which this stub does.
        for (int axis : new int[] {1, 0, 2}) {
            d[axis] = standInClip(axis, d[axis]);
            method_5814(x + (axis == 0 ? d[0] : 0), y + (axis == 1 ? d[1] : 0), z + (axis == 2 ? d[2] : 0));
        }
        boolean stopX = d[0] != movement.field_1352, stopZ = d[2] != movement.field_1350;
        field_5976 = stopX || stopZ;
        field_5992 = d[1] != movement.field_1351;
        onGround = field_5992 && movement.field_1351 < 0;
        // Going down adds to the fall distance; landing deals the fall damage and ends the fall.
        field_6017 -= (float) Math.min(0, d[1]);
        if (onGround && field_6017 > 0) {
            method_5747(field_6017, 1.0F, method_48923().method_48827());
            field_6017 = 0;
        }
        velocity = new class_243(stopX ? 0 : velocity.field_1352, field_5992 ? 0 : velocity.field_1351, stopZ ? 0 : velocity.field_1350);
    }

    /** How far the box can go along the axis before a non-empty block collision shape (a full cube) stops it. */
    private double standInClip(int axis, double d) {
        if (d == 0) {
            return 0;
        }
        double[] lo = {box.field_1323, box.field_1322, box.field_1321}, hi = {box.field_1320, box.field_1325, box.field_1324};
        double from = d > 0 ? hi[axis] : lo[axis];
        int[] min = new int[3], max = new int[3];
        for (int a = 0; a < 3; a++) {
            min[a] = class_3532.method_15357(a == axis ? Math.min(from, from + d) : lo[a] + 1e-7);
            max[a] = class_3532.method_15357(a == axis ? Math.max(from, from + d) : hi[a] - 1e-7);
        }
        for (int bx = min[0]; bx <= max[0]; bx++) {
            for (int by = min[1]; by <= max[1]; by++) {
                for (int bz = min[2]; bz <= max[2]; bz++) {
                    class_2338 pos = new class_2338(bx, by, bz);
                    // Any non-empty collision shape counts as a full cube here, whereas Minecraft
                    // clips against the shape's real boxes, so blocks such as slabs or stairs stop
                    // a move at a different point than in the game.
                    if (world.method_8320(pos).method_26220(world, pos).method_1110()) {
                        continue;
                    }
                    double face = (axis == 0 ? bx : axis == 1 ? by : bz) + (d > 0 ? 0 : 1);
                    d = d > 0 ? (face >= from - 1e-7 ? Math.min(d, face - from) : d) : (face <= from + 1e-7 ? Math.max(d, face - from) : d);
                }
            }
        }
        return d;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    /** Adds the input, turned by the yaw and scaled by the speed, to the velocity. */
    public void method_5724(float speed, class_243 movementInput) {
        double lengthSquared = movementInput.method_1027();
        if (lengthSquared < 1.0E-7) {
            return;
        }
        class_243 input = (lengthSquared > 1.0 ? movementInput.method_1029() : movementInput).method_1021(speed);
        float sin = class_3532.method_15374(yaw * (float) (Math.PI / 180.0));
        float cos = class_3532.method_15362(yaw * (float) (Math.PI / 180.0));
        method_18799(velocity.method_1031(input.field_1352 * cos - input.field_1350 * sin, input.field_1351,
                input.field_1350 * cos + input.field_1352 * sin));
    }

    protected double method_7490() {
        return 0.0;
    }

    public float method_49476() {
        return 0.0F;
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public float method_5705(float tickDelta) {
        return tickDelta == 1.0F ? yaw : class_3532.method_16439(tickDelta, field_5982, yaw);
    }

    public float method_5695(float tickDelta) {
        return tickDelta == 1.0F ? pitch : class_3532.method_16439(tickDelta, field_6004, pitch);
    }

    public float method_5791() {
        return 0.0F;
    }

    public void method_5847(float headYaw) {
    }

    public void method_5636(float bodyYaw) {
    }

    public class_243 method_5720() {
        return class_243.method_1030(pitch, yaw);
    }

    public class_243 method_5828(float tickDelta) {
        return class_243.method_1030(method_5695(tickDelta), method_5705(tickDelta));
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    // Size and pose.

    public float method_17681() {
        return dimensions.standInWidth();
    }

    public float method_17682() {
        return dimensions.standInHeight();
    }

    public class_4048 method_18377(class_4050 pose) {
        return type.method_18386();
    }

    public void method_18382() {
        this.dimensions = method_18377(pose);
        this.box = dimensions.method_30231(x, y, z);
    }

    public class_4050 method_18376() {
        return pose;
    }

    public void method_18380(class_4050 pose) {
        this.pose = pose;
        method_18382();
    }

    public boolean method_18276() {
        return pose == class_4050.field_18081;
    }

    public class_238 method_5829() {
        return box;
    }

    public class_238 method_5830() {
        return box;
    }

    // Flags.

    public boolean method_24828() {
        return onGround;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /**
     * Nothing in this stub sets the sneaking flag, so this answers false; in Minecraft it follows
     * the entity's tracked flags.
     */
    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean method_5740() {
        return noGravity;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean method_5851() {
        return glowing;
    }

    public boolean method_5753() {
        return type.standInFireImmune();
    }

    public boolean method_30948() {
        return false;
    }

    public boolean method_30949(class_1297 other) {
        return other.method_30948() && !other.method_5626(this) && !method_5626(other);
    }

    public boolean method_5810() {
        return false;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_7325() {
        return false;
    }

    /** No block collision is rebuilt: never inside a wall, lava or water. */
    public boolean method_5757() {
        return false;
    }

    public boolean method_5771() {
        return false;
    }

    public boolean method_5799() {
        return false;
    }

    public boolean method_5805() {
        return !removed;
    }

    // Command tags.

    public Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        // Unlike Minecraft, which refuses a new tag once an entity already has 1024, this stub
        // adds tags without limit.
        return commandTags.add(tag);
    }

    public boolean method_5738(String tag) {
        return commandTags.remove(tag);
    }

    public void method_43496(class_2561 message) {
    }

    public class_2561 method_5477() {
        return class_2561.method_43471(type.method_5882());
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    // Riding.

    public List<class_1297> method_5685() {
        return List.copyOf(passengers);
    }

    public boolean method_5782() {
        return !passengers.isEmpty();
    }

    public boolean method_5626(class_1297 passenger) {
        return passengers.contains(passenger);
    }

    public class_1297 method_31483() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public class_1309 method_5642() {
        return null;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public boolean method_5804(class_1297 entity) {
        return method_5873(entity, false);
    }

    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == this || entity == vehicle) {
            return false;
        }
        if (!force && !entity.method_5818(this)) {
            return false;
        }
        if (vehicle != null) {
            method_5848();
        }
        vehicle = entity;
        entity.method_5627(this);
        return true;
    }

    public void method_5848() {
        if (vehicle != null) {
            class_1297 old = vehicle;
            vehicle = null;
            old.method_5793(this);
        }
    }

    public void method_5772() {
        for (class_1297 passenger : List.copyOf(passengers)) {
            passenger.method_5848();
        }
    }

    public void method_18375() {
        method_5772();
        method_5848();
    }

    protected boolean method_5818(class_1297 passenger) {
        return passengers.isEmpty();
    }

    protected void method_5627(class_1297 passenger) {
        passengers.add(passenger);
    }

    protected void method_5793(class_1297 passenger) {
        passengers.remove(passenger);
    }

    public void method_5644(class_1297 passenger) {
    }

    public void method_5697(class_1297 entity) {
    }

    public final void method_5865(class_1297 passenger) {
        method_5865(passenger, class_1297::method_5814);
    }

    protected void method_5865(class_1297 passenger, class_1297.class_4738 positionUpdater) {
        if (!method_5626(passenger)) {
            return;
        }
        class_243 at = method_52538(passenger);
        class_243 offset = passenger.method_55668(this);
        positionUpdater.accept(passenger, at.field_1352 - offset.field_1352, at.field_1351 - offset.field_1351,
                at.field_1350 - offset.field_1350);
    }

    public class_243 method_52538(class_1297 passenger) {
        return method_19538().method_1019(method_52533(passenger, dimensions, 1.0F));
    }

    protected class_243 method_52533(class_1297 passenger, class_4048 dimensions, float scaleFactor) {
        return new class_243(0.0, dimensions.standInHeight() * scaleFactor, 0.0);
    }

    public class_243 method_55668(class_1297 vehicle) {
        return class_243.field_1353;
    }

    // Ticking, damage and removal.

    /** Called each world tick: keeps the previous position and rotation, then runs the entity's own tick; a rider is then placed on its vehicle. */
    void standInTick() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
        method_5773();
        if (vehicle != null && !removed) {
            vehicle.method_5865(this);
        }
    }

    public void method_5773() {
        method_5670();
    }

    public void method_5670() {
    }

    public void method_5711(byte status) {
    }

    public boolean method_5679(class_1282 source) {
        // Only removal makes an entity invulnerable here; Minecraft also honours the invulnerable
        // flag, and fire immunity against fire damage.
        return removed;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        return false;
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public class_1799 method_31480() {
        return null;
    }

    /**
     * Plays nothing; in Minecraft an entity plays the sound at its position unless it is silent.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }

    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world.method_8608()) {
            return null;
        }
        // No pickup delay is set on the dropped item, unlike Minecraft, which gives it the default
        // delay.
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }

    public void method_5768() {
        method_5650(class_1297.class_5529.field_26998);
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        method_5650(class_1297.class_5529.field_26999);
    }

    public void method_5650(class_1297.class_5529 reason) {
        method_31745(reason);
    }

    /** Marks the entity removed and drops it from its world; the client's removal takes this path too. */
    public void method_31745(class_1297.class_5529 reason) {
        removalReason = reason;
        removed = true;
        method_18375();
        world.standInRemove(this);
    }

    // Saving.

    public class_2487 method_5647(class_2487 nbt) {
        // Saves no position or motion, and stores the rotation as separate Yaw and Pitch floats,
        // whereas Minecraft writes Pos, Motion and a Rotation list.
        nbt.method_25927("UUID", uuid);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        nbt.method_10556("OnGround", onGround);
        nbt.method_10556("NoGravity", noGravity);
        class_2499 tags = new class_2499();
        for (String tag : commandTags) {
            tags.add(class_2519.method_23256(tag));
        }
        nbt.method_10566("Tags", tags);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        if (nbt.method_25928("UUID")) {
            uuid = nbt.method_25926("UUID");
        }
        yaw = nbt.method_10583("Yaw");
        pitch = nbt.method_10583("Pitch");
        onGround = nbt.method_10577("OnGround");
        noGravity = nbt.method_10577("NoGravity");
        commandTags.clear();
        class_2499 tags = nbt.method_10554("Tags", 8);
        for (int i = 0; i < tags.size(); i++) {
            commandTags.add(tags.method_10608(i));
        }
        method_5749(nbt);
    }

    protected void method_5652(class_2487 nbt) {
    }

    protected void method_5749(class_2487 nbt) {
    }

    /** Entity.RemovalReason. */
    public enum class_5529 {
        field_26998,
        field_26999,
        /** UNLOADED_TO_CHUNK: the stand-in server unloads every entity when it stops. */
        field_27000,
        /** UNLOADED_WITH_PLAYER: a player leaving the server. */
        field_27001
    }

    /** Entity.PositionUpdater. */
    @FunctionalInterface
    public interface class_4738 {
        void accept(class_1297 entity, double x, double y, double z);
    }
}
