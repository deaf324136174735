// Stand-in for Minecraft's ItemScatterer (class_1264): drops an inventory's items into the world.
package net.minecraft;

public final class class_1264 {
    private class_1264() {
    }

    /** Each stack leaves the inventory as an item entity at the block's centre. */
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) {
                // Whole stacks drop at the exact centre; the game splits them and scatters them
                // with random offsets and speeds.
                world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                        stack.method_7972()));
                stack.method_7939(0);
            }
        }
    }
}
