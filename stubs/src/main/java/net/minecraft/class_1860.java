// Stand-in for Minecraft's Recipe (class_1860): only what the mod uses.
package net.minecraft;

public interface class_1860<T extends class_9695> {
    boolean method_8115(T input, class_1937 world);

    class_1799 method_8116(T input, class_7225.class_7874 lookup);

    boolean method_8113(int width, int height);

    class_1865<?> method_8119();

    /** What stays in the grid: each slot's item's remainder, which the stand-in items do not have, so empty stacks. */
    default class_2371<class_1799> method_8111(T input) {
        return class_2371.method_10213(input.method_59983(), class_1799.field_8037);
    }
}
