// Stand-in for Minecraft's Stats (class_3468): the stat type and custom stat the mod uses.
package net.minecraft;

public class class_3468 {
    public static final class_3448<class_1792> field_15372 = new class_3448<>("minecraft:used");
    public static final class_2960 field_22413 = class_2960.method_60656("target_hit");
}
