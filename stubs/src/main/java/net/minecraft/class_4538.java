// Stand-in for Minecraft's WorldView (class_4538): a readable world.
package net.minecraft;

public interface class_4538 extends class_1920, class_1941 {
    boolean method_8608();

    class_5455 method_30349();

    boolean method_22340(class_2338 pos);

    boolean method_22345(class_238 box);

    int method_8624(class_2902.class_2903 heightmap, int x, int z);
}
