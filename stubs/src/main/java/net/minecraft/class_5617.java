// Stand-in for Minecraft's EntityRendererFactory (class_5617): makes a renderer from the shared context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** What renderers are built with: the dispatcher and the item renderer. */
    class class_5618 {
        private final class_898 dispatcher;
        private final class_918 itemRenderer;

        public class_5618(class_898 dispatcher, class_918 itemRenderer) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
        }

        public class_898 method_32166() {
            return dispatcher;
        }

        public class_918 method_32168() {
            return itemRenderer;
        }
    }
}
