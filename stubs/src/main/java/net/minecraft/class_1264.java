// Stand-in for Minecraft's ItemScatterer (class_1264): drops an inventory's items into the world.
package net.minecraft;

public final class class_1264 {
    private class_1264() {
    }

    /** Dropped items are item entities, which the stand-in does not rebuild, so nothing is spawned. */
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
    }
}
