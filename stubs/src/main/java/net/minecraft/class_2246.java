// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod names, registered in the block registry.
package net.minecraft;

public final class class_2246 {
    private class_2246() {
    }

    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10340 = register("stone", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6.0F)));
    // The ids of the three below are inferred from the mod's use (blood and cargo particles).
    public static final class_2248 field_10002 = register("redstone_block", new class_2248(class_4970.class_2251.method_9637().method_9629(5.0F, 6.0F)));
    public static final class_2248 field_10541 = register("nether_wart_block", new class_2248(class_4970.class_2251.method_9637().method_9632(1.0F)));
    public static final class_2248 field_10085 = register("oak_planks", new class_2248(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F)));
    public static final class_2248 field_10167 = register("rail", new class_2443(class_4970.class_2251.method_9637().standInNoCollision().method_9632(0.7F)));

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }
}
