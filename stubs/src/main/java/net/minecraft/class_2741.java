// Stand-in for Minecraft's Properties (class_2741): the block-state properties the mod uses.
package net.minecraft;

public final class class_2741 {
    private class_2741() {
    }

    public static final class_2753 field_12481 = class_2753.method_11845("facing",
            class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039);
    public static final class_2754<class_2768> field_12507 = class_2754.method_11850("shape", class_2768.class);
}
