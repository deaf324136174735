// Stand-in for Minecraft's Registries (class_7923): the registries the mod registers into or reads.
package net.minecraft;

/**
 * Only these ten registries exist here, where the game's class holds many more.
 */
public final class class_7923 {
    private class_7923() {
    }

    public static final class_7922<class_2248> field_41175 = defaulted("block", "air");
    public static final class_7922<class_1792> field_41178 = defaulted("item", "air");
    public static final class_7922<class_1299<?>> field_41177 = defaulted("entity_type", "pig");
    public static final class_2378<class_2591<?>> field_41181 = simple("block_entity_type");
    public static final class_2378<class_3414> field_41172 = simple("sound_event");
    public static final class_2378<class_2396<?>> field_41180 = simple("particle_type");
    public static final class_2378<class_1865<?>> field_41189 = simple("recipe_serializer");
    public static final class_2378<class_9331<?>> field_49658 = simple("data_component_type");
    public static final class_2378<class_1761> field_44687 = simple("item_group");
    public static final class_2378<class_1741> field_48976 = simple("armor_material");

    static {
        // The vanilla blocks, items and entity types the stand-ins name are registered when the registries are first used.
        try {
            Class.forName("net.minecraft.class_2246");
            Class.forName("net.minecraft.class_1802");
            Class.forName("net.minecraft.class_1299");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> class_2378<T> simple(String id) {
        return new class_2370<>(class_5321.method_29180(class_2960.method_60656(id)));
    }

    private static <T> class_7922<T> defaulted(String id, String defaultId) {
        return new class_2370<>(class_5321.method_29180(class_2960.method_60656(id)), class_2960.method_60656(defaultId));
    }
}
