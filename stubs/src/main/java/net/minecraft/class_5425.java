// Stand-in for Minecraft's ServerWorldAccess (class_5425): a world on the server.
package net.minecraft;

public interface class_5425 extends class_1936 {
    class_3218 method_8410();

    default void method_30771(class_1297 entity) {
        // Passengers are not spawned here, unlike Minecraft.
        method_8649(entity);
    }
}
