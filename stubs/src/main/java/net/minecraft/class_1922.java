// Stand-in for Minecraft's BlockView (class_1922): reads blocks and block entities.
package net.minecraft;

public interface class_1922 extends class_5539 {
    class_2586 method_8321(class_2338 pos);

    class_2680 method_8320(class_2338 pos);

    class_3965 method_17742(class_3959 context);
}
