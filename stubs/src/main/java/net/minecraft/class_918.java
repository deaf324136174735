// Stand-in for Minecraft's ItemRenderer (class_918): models carry no display transforms; drawing does nothing.
package net.minecraft;

public class class_918 {
    private final class_1087 model = () -> class_809.field_4301;

    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        return model;
    }

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int seed) {
    }
}
