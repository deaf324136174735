// Stand-in for Minecraft's EntityType (class_1299): a factory with a size, only what the mod uses.
package net.minecraft;

import java.util.Optional;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 =
            register("player", new class_1299<>(null, class_4048.method_18384(0.6F, 1.8F).method_55685(1.62F), false));
    public static final class_1299<class_1542> field_6052 =
            register("item", new class_1299<>(class_1542::new, class_4048.method_18384(0.25F, 0.25F), false));
    public static final class_1299<class_1540> field_6089 =
            register("falling_block", new class_1299<>(class_1540::new, class_4048.method_18384(0.98F, 0.98F), false));

    private final class_4049<T> factory;
    private final class_4048 dimensions;
    private final boolean fireImmune;

    private class_1299(class_4049<T> factory, class_4048 dimensions, boolean fireImmune) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), type);
    }

    /** Finds a registered entity type by its id, e.g. "minecraft:zombie". */
    public static Optional<class_1299<?>> method_5898(String id) {
        int colon = id.indexOf(':');
        class_2960 wanted;
        try {
            wanted = colon < 0 ? class_2960.method_60656(id)
                    : class_2960.method_60655(id.substring(0, colon), id.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
        for (class_1299<?> type : class_7923.field_41177) {
            if (wanted.equals(class_7923.field_41177.method_10221(type))) {
                return Optional.of(type);
            }
        }
        return Optional.empty();
    }

    public T method_5883(class_1937 world) {
        // There is no feature-flag check in this stub, unlike the game's create, so a type
        // disabled in the world still gives an entity.
        return factory == null ? null : factory.create(this, world);
    }

    /** Creates the entity at the block, starts it as a mob if it is one, and adds it to the world unless its start discarded it. */
    public T method_5894(class_3218 world, class_1799 stack, class_1657 player, class_2338 pos, class_3730 spawnReason,
                         boolean alignPosition, boolean invertY) {
        // The stack, player, alignPosition and invertY are ignored and the yaw stays 0 in this
        // stub; the game applies the stack's entity data, can shift the height and picks a random
        // yaw.
        T entity = method_5883(world);
        if (entity == null) {
            return null;
        }
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0F, 0.0F);
        if (entity instanceof class_1308 mob) {
            mob.method_5943(world, world.method_8404(pos), spawnReason, null);
        }
        if (!entity.method_31481()) {
            world.method_8649(entity);
        }
        return entity;
    }

    /** "entity.namespace.path" from the type's registered id. */
    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832();
    }

    public class_4048 method_18386() {
        return dimensions;
    }

    public float method_17685() {
        return dimensions.standInWidth();
    }

    boolean standInFireImmune() {
        return fireImmune;
    }

    /** EntityType.EntityFactory. */
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** EntityType.Builder. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = class_4048.method_18384(0.6F, 1.8F);

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        /** The spawn group is not kept: nothing spawns naturally here. */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.dimensions = class_4048.method_18384(width, height);
            return this;
        }

        public class_1299<T> method_5905(String id) {
            // This builder can never make a type fire immune, unlike the game's builder.
            return new class_1299<>(factory, dimensions, false);
        }
    }
}
