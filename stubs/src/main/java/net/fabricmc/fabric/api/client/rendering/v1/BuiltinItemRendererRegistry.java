// Stand-in for Fabric API's BuiltinItemRendererRegistry: keeps each item's dynamic renderer.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

public interface BuiltinItemRendererRegistry {
    BuiltinItemRendererRegistry INSTANCE = new StandIn();

    void register(class_1935 item, DynamicItemRenderer renderer);

    @FunctionalInterface
    interface DynamicItemRenderer {
        void render(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
    }

    final class StandIn implements BuiltinItemRendererRegistry {
        public final Map<class_1792, DynamicItemRenderer> renderers = new ConcurrentHashMap<>();

        @Override
        public void register(class_1935 item, DynamicItemRenderer renderer) {
            // A second renderer replaces the first here, where Fabric throws for an item that
            // already has one.
            renderers.put(item.method_8389(), renderer);
        }
    }
}
