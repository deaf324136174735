// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names, registered in the item registry.
package net.minecraft;

public final class class_1802 {
    private class_1802() {
    }

    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_19044 = register("white_wool", new class_1792(new class_1792.class_1793()));
    // The ids of the two below are inferred from the mod's use.
    public static final class_1792 field_8868 = register("shears", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8107 = register("arrow", new class_1792(new class_1792.class_1793()));

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }
}
