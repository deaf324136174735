// Stand-in for Minecraft's ParticleTypes (class_2398): the vanilla particle types the mod names, registered; all but block and dust under their field names, as the mod does not show which they are.
package net.minecraft;

public final class class_2398 {
    private class_2398() {
    }

    public static final class_2396<class_2388> field_11217 = register("block", new class_2396<>(false) {
    });
    public static final class_2396<class_2390> field_11212 = register("dust", new class_2396<>(false) {
    });
    /**
     * The registry's method_10221 gives these twelve back under their stand_in paths, whereas the
     * game answers with each type's own id.
     */
    public static final class_2400 field_11203 = register("stand_in.field_11203", new class_2400(false));
    public static final class_2400 field_11204 = register("stand_in.field_11204", new class_2400(false));
    public static final class_2400 field_11205 = register("stand_in.field_11205", new class_2400(false));
    public static final class_2400 field_11221 = register("stand_in.field_11221", new class_2400(false));
    public static final class_2400 field_11236 = register("stand_in.field_11236", new class_2400(false));
    public static final class_2400 field_11237 = register("stand_in.field_11237", new class_2400(false));
    public static final class_2400 field_11239 = register("stand_in.field_11239", new class_2400(false));
    public static final class_2400 field_11240 = register("stand_in.field_11240", new class_2400(false));
    public static final class_2400 field_11251 = register("stand_in.field_11251", new class_2400(false));
    public static final class_2400 field_17430 = register("stand_in.field_17430", new class_2400(false));
    public static final class_2400 field_27783 = register("stand_in.field_27783", new class_2400(false));
    public static final class_2400 field_46911 = register("stand_in.field_46911", new class_2400(false));

    private static <T extends class_2396<?>> T register(String path, T type) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656(path), type);
    }
}
