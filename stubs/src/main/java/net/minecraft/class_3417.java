// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays, registered under their field names, as the mod does not show which they are; nothing is played.
package net.minecraft;

public final class class_3417 {
    private class_3417() {
    }

    public static final class_3414 field_14658 = register("stand_in.field_14658");
    public static final class_3414 field_14785 = register("stand_in.field_14785");
    public static final class_3414 field_14808 = register("stand_in.field_14808");
    public static final class_3414 field_15016 = register("stand_in.field_15016");
    public static final class_3414 field_15026 = register("stand_in.field_15026");
    public static final class_3414 field_15067 = register("stand_in.field_15067");
    public static final class_3414 field_15081 = register("stand_in.field_15081");
    public static final class_3414 field_15145 = register("stand_in.field_15145");
    public static final class_3414 field_15148 = register("stand_in.field_15148");
    public static final class_3414 field_15224 = register("stand_in.field_15224");
    public static final class_3414 field_49046 = register("stand_in.field_49046");
    public static final class_6880.class_6883<class_3414> field_15015 = registerReference("stand_in.field_15015");
    public static final class_6880.class_6883<class_3414> field_15152 = registerReference("stand_in.field_15152");

    private static class_3414 register(String path) {
        // The ids differ from the game's: each sound is registered under a made-up path built from
        // its field name, so a lookup by a vanilla sound id finds nothing here.
        class_2960 id = class_2960.method_60656(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    private static class_6880.class_6883<class_3414> registerReference(String path) {
        class_2960 id = class_2960.method_60656(path);
        return class_2378.method_47985(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
