// Stand-in for Fabric API's EntityRendererRegistry: hands each entity type's renderer factory to the client's render dispatcher.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_310;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
    private EntityRendererRegistry() {
    }

    public static <E extends class_1297> void register(class_1299<? extends E> entityType, class_5617<E> factory) {
        class_310.method_1551().method_1561().standInRegister(entityType, factory);
    }
}
