// Stand-in for Minecraft's VertexConsumerProvider (class_4597): hands out a vertex consumer per render layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Immediate: keeps one buffer per layer until drawn; drawing only empties it. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> buffers = new LinkedHashMap<>();

        public class_4598() {
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new class_287(l.standInDrawMode(), l.standInFormat()));
        }

        public void method_22993() {
            // Drops the buffers undrawn; Minecraft draws them first.
            buffers.clear();
        }

        public void method_22994(class_1921 layer) {
            buffers.remove(layer);
        }
    }
}
