// Stand-in for Minecraft's CollisionView (class_1941): whether a box is free of blocks.
package net.minecraft;

public interface class_1941 extends class_1922 {
    boolean method_8587(class_1297 entity, class_238 box);

    default boolean method_17892(class_1297 entity) {
        return method_8587(entity, entity.method_5829());
    }
}
