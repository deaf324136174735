// Stand-in for Minecraft's EntityRendererFactory (class_5617): makes a renderer from the shared context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** What renderers are built with: the dispatcher, item renderers, resources and text renderer. */
    class class_5618 {
        private final class_898 dispatcher;
        private final class_918 itemRenderer;
        private final class_759 heldItemRenderer;
        private final class_3300 resourceManager;
        private final class_327 textRenderer;

        public class_5618(class_898 dispatcher, class_918 itemRenderer, class_759 heldItemRenderer,
                          class_3300 resourceManager, class_327 textRenderer) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
            this.heldItemRenderer = heldItemRenderer;
            this.resourceManager = resourceManager;
            this.textRenderer = textRenderer;
        }

        public class_898 method_32166() {
            return dispatcher;
        }

        public class_918 method_32168() {
            return itemRenderer;
        }

        public class_759 method_43338() {
            return heldItemRenderer;
        }

        public class_3300 method_32169() {
            return resourceManager;
        }

        public class_327 method_32171() {
            return textRenderer;
        }
    }
}
