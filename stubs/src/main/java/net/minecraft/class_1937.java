// Stand-in for Minecraft's World (class_1937): keeps its entities, block states by position (air by default), block entities, game rules, time and random; only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    final List<class_1297> entities = new ArrayList<>();
    long time;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final class_1928 gameRules = new class_1928();
    private final class_8109 damageSources = new class_8109(class_5455.STAND_IN);
    private final class_5321<class_1937> registryKey;

    protected class_1937(boolean isClient) {
        this(isClient, class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld")));
    }

    protected class_1937(boolean isClient, class_5321<class_1937> registryKey) {
        this.field_9236 = isClient;
        this.registryKey = registryKey;
    }

    @Override
    public boolean method_8608() {
        return field_9236;
    }

    public long method_8510() {
        return time;
    }

    /**
     * Same counter as the world time; Minecraft keeps the time of day apart, so it can be set or
     * frozen separately.
     */
    public long method_8532() {
        return time;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    public class_1928 method_8450() {
        return gameRules;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    @Override
    public class_5455 method_30349() {
        return class_5455.STAND_IN;
    }

    /**
     * Null unless a subclass overrides it; Minecraft's server world returns its server.
     */
    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public class_5819 method_8409() {
        return field_9229;
    }

    /**
     * Fixed at -64 for every world; Minecraft takes the bottom from the dimension type, so the
     * nether's is 0.
     */
    @Override
    public int method_31607() {
        return -64;
    }

    // ---- entities ----

    @Override
    public boolean method_8649(class_1297 entity) {
        // No duplicate-UUID check, unlike Minecraft's server world, which refuses an entity whose
        // UUID is already present.
        entity.removed = false;
        return entities.add(entity);
    }

    /** Unloads every entity, as the world does when its server stops. */
    public void standInUnloadAll() {
        for (class_1297 e : List.copyOf(entities)) {
            e.method_5650(class_1297.class_5529.field_27000);
        }
    }

    /** Drops the entity; a server or client world tells Fabric's unload event. */
    void standInRemove(class_1297 entity) {
        if (!entities.remove(entity)) {
            return;
        }
        if (this instanceof class_3218 world) {
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, world);
        } else if (this instanceof class_638 world) {
            net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, world);
        }
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) {
            if (e.method_5628() == id) {
                return e;
            }
        }
        return null;
    }

    @Override
    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e instanceof class_1657 p) {
                players.add(p);
            }
        }
        return players;
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && e.method_5829().method_994(box) && predicate.test(e)) {
                found.add(e);
            }
        }
        return found;
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /** Entity status events drive client effects; the stand-in has none to run. */
    public void method_8421(class_1297 entity, byte status) {
    }

    // ---- blocks ----

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** Stores the state; a block entity is made for blocks that have one and dropped for those that don't. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        // No neighbor updates, block callbacks or client sync follow, as they do in Minecraft's
        // setBlockState.
        class_2338 key = pos.method_10062();
        class_2680 old = method_8320(key);
        if (old == state) {
            return false;
        }
        if (state.method_26215()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        class_2586 be = blockEntities.get(key);
        if (be != null && (old.method_26204() != state.method_26204() || !state.method_31709())) {
            blockEntities.remove(key);
            be = null;
        }
        if (be != null) {
            be.standInSetState(state);
        } else if (state.method_31709()) {
            class_2586 created = ((class_2343) state.method_26204()).method_10123(key, state);
            if (created != null) {
                blockEntities.put(key, created);
            }
        }
        return true;
    }

    /**
     * Always air; Minecraft puts back the fluid's block state, so a waterlogged block becomes
     * water.
     */
    @Override
    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    /** Sets the block to air; items are not dropped by the stand-in. */
    @Override
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) {
        if (method_8320(pos).method_26215()) {
            return false;
        }
        return method_8650(pos, false);
    }

    /**
     * True for everyone; Minecraft's server world also checks spawn protection and the world
     * border.
     */
    public boolean method_8505(class_1657 player, class_2338 pos) {
        return true;
    }

    @Override
    public boolean method_22340(class_2338 pos) {
        return true;
    }

    /**
     * Checks floored min through floored max; Minecraft stops below the ceiling of the max, so for
     * maxX 2.0 this also checks x = 2.
     */
    @Override
    public boolean method_22345(class_238 box) {
        for (class_2338 pos : class_2338.method_10097(class_2338.method_49637(box.field_1323, box.field_1322, box.field_1321),
                class_2338.method_49637(box.field_1320, box.field_1325, box.field_1324))) {
            if (!method_8320(pos).method_26227().method_15769()) {
                return true;
            }
        }
        return false;
    }

    /** One above the highest stored block of the column, or the bottom of the world. */
    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        // The heightmap type is ignored and every stored non-air block counts; Minecraft's
        // heightmaps differ in which blocks they count.
        int top = method_31607();
        for (class_2338 pos : blocks.keySet()) {
            if (pos.method_10263() == x && pos.method_10260() == z) {
                top = Math.max(top, pos.method_10264() + 1);
            }
        }
        return top;
    }

    /**
     * Stored blocks only, each a full cube if its collision shape is non-empty; Minecraft also
     * tests the true shape, entities and the world border.
     */
    @Override
    public boolean method_8587(class_1297 entity, class_238 box) {
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            if (!e.getValue().method_26220(this, p).method_1110() && box.method_994(new class_238(p.method_10263(), p.method_10264(),
                    p.method_10260(), p.method_10263() + 1, p.method_10264() + 1, p.method_10260() + 1))) {
                return false;
            }
        }
        return true;
    }

    /** Steps block by block along the ray and hits the first stored block the context stops at (blocks are full cubes). */
    @Override
    public class_3965 method_17742(class_3959 context) {
        class_243 s = context.method_17750();
        class_243 e = context.method_17747();
        double dx = e.field_1352 - s.field_1352, dy = e.field_1351 - s.field_1351, dz = e.field_1350 - s.field_1350;
        int x = class_3532.method_15357(s.field_1352), y = class_3532.method_15357(s.field_1351), z = class_3532.method_15357(s.field_1350);
        class_2338 start = new class_2338(x, y, z);
        class_2350 facing = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? class_2350.field_11034 : class_2350.field_11039)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? class_2350.field_11036 : class_2350.field_11033)
                : (dz > 0 ? class_2350.field_11035 : class_2350.field_11043);
        if (context.standInHits(method_8320(start))) {
            return new class_3965(s, facing.method_10153(), start, true);
        }
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tMaxX = boundary(s.field_1352, x, dx), tMaxY = boundary(s.field_1351, y, dy), tMaxZ = boundary(s.field_1350, z, dz);
        double tdX = dx == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dx);
        double tdY = dy == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dy);
        double tdZ = dz == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dz);
        while (true) {
            double t;
            class_2350 side;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                x += sx;
                tMaxX += tdX;
                side = sx > 0 ? class_2350.field_11039 : class_2350.field_11034;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                y += sy;
                tMaxY += tdY;
                side = sy > 0 ? class_2350.field_11033 : class_2350.field_11036;
            } else {
                t = tMaxZ;
                z += sz;
                tMaxZ += tdZ;
                side = sz > 0 ? class_2350.field_11043 : class_2350.field_11035;
            }
            if (t > 1.0) {
                break;
            }
            class_2338 pos = new class_2338(x, y, z);
            if (context.standInHits(method_8320(pos))) {
                return new class_3965(new class_243(s.field_1352 + dx * t, s.field_1351 + dy * t, s.field_1350 + dz * t), side, pos, false);
            }
        }
        return class_3965.method_17778(e, facing.method_10153(), class_2338.method_49638(e));
    }

    /** The ray fraction at which the coordinate first reaches the next block boundary. */
    private static double boundary(double start, int block, double delta) {
        if (delta > 0) {
            return (block + 1 - start) / delta;
        }
        if (delta < 0) {
            return (start - block) / -delta;
        }
        return Double.POSITIVE_INFINITY;
    }

    // ---- effects the stand-in does not rebuild: sounds, particles, game events, explosions ----

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
    }

    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
    }

    public void method_17452(class_2394 effect, boolean alwaysSpawn, double x, double y, double z, double vx, double vy, double vz) {
    }

    @Override
    public void method_43275(class_1297 entity, class_6880<class_5712> event, class_243 pos) {
    }

    /**
     * A fresh default anywhere; Minecraft derives it from difficulty, time of day and the chunk's
     * inhabited time.
     */
    @Override
    public class_1266 method_8404(class_2338 pos) {
        return new class_1266();
    }

    public class_1927 method_8537(class_1297 entity, double x, double y, double z, float power, boolean createFire, class_7867 source) {
        return new class_1927();
    }

    public class_1927 method_55117(class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z,
            float power, boolean createFire, class_7867 source) {
        return new class_1927();
    }

    /** Ticks every entity and every ticking block entity, as the world's tick does. */
    void tickEntities() {
        time++;
        for (class_1297 e : List.copyOf(entities)) {
            if (!e.method_31481()) {
                e.standInTick();
            }
        }
        for (class_2586 be : List.copyOf(blockEntities.values())) {
            tickBlockEntity(be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(T be) {
        class_2680 state = be.method_11010();
        if (state.method_26204() instanceof class_2343 provider) {
            class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) be.method_11017());
            if (ticker != null) {
                ticker.tick(this, be.method_11016(), state, be);
            }
        }
    }

    /** World.ExplosionSourceType: the sources the mod uses. */
    public enum class_7867 {
        field_40888, field_40890, field_40891
    }
}
