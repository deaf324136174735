// Stand-in for Minecraft's HeldItemFeatureRenderer (class_989): drawing the held items does nothing.
package net.minecraft;

public class class_989<T extends class_1309, M extends class_583<T>> {
    protected void method_4192(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm,
                               class_4587 matrices, class_4597 vertexConsumers, int light) {
    }
}
