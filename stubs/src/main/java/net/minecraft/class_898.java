// Stand-in for Minecraft's EntityRenderDispatcher (class_898): renderers by entity type, and one per player skin model.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class class_898 {
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final Map<class_8685.class_7920, class_897<? extends class_742>> modelRenderers = new EnumMap<>(class_8685.class_7920.class);
    private final class_5617.class_5618 context;

    public class_898(class_918 itemRenderer) {
        this.context = new class_5617.class_5618(this, itemRenderer);
        for (class_8685.class_7920 model : class_8685.class_7920.values()) {
            // Both models get a renderer built the same way; Minecraft builds the slim model's
            // with slim arms.
            modelRenderers.put(model, new class_1007(context));
        }
    }

    /** Builds the type's renderer with the shared context (what Fabric's renderer registry hands on). */
    public <T extends class_1297> void standInRegister(class_1299<? extends T> type, class_5617<T> factory) {
        renderers.put(type, factory.create(context));
    }

    /**
     * The renderer for the entity: by skin model for players, otherwise by type; null when none is registered.
     * The result type is any renderer of a supertype of the entity's type (erased to class_897, as in the game).
     */
    @SuppressWarnings("unchecked")
    public <T extends class_1297, R extends class_897<? super T>> R method_3953(T entity) {
        if (entity instanceof class_742 player) {
            return (R) modelRenderers.get(player.method_52814().comp_1629());
        }
        return (R) renderers.get(entity.method_5864());
    }
}
