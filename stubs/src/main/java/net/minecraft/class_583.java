// Stand-in for Minecraft's EntityModel (class_583): poses itself from an entity.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    protected class_583() {
    }

    public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);
}
