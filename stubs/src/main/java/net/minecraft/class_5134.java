// Stand-in for Minecraft's EntityAttributes (class_5134): the attributes the mod uses, with their vanilla defaults and bounds.
package net.minecraft;

public class class_5134 {
    public static final class_6880<class_1320> field_23716 = of("generic.max_health", 20.0, 1.0, 1024.0);
    public static final class_6880<class_1320> field_23717 = of("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final class_6880<class_1320> field_23718 = of("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final class_6880<class_1320> field_23719 = of("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23721 = of("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final class_6880<class_1320> field_47760 = of("generic.scale", 1.0, 0.0625, 16.0);
    public static final class_6880<class_1320> field_47761 = of("generic.step_height", 0.6, 0.0, 10.0);
    public static final class_6880<class_1320> field_49078 = of("generic.gravity", 0.08, -1.0, 1.0);

    private static class_6880<class_1320> of(String id, double fallback, double min, double max) {
        // Each attribute is a direct, unregistered holder here, whereas Minecraft registers these
        // attributes and hands out registry references.
        return class_6880.method_40223(new class_1329("attribute.name." + id, fallback, min, max));
    }
}
