// Stand-in for Minecraft's ResourceManager (class_3300): resources by id, read from assets/<namespace>/<path> on the class path.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public interface class_3300 extends class_5912 {
    class_3300 STAND_IN_CLASS_PATH = id -> {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        ClassLoader loader = Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : class_3300.class.getClassLoader();
        URL url = loader.getResource(path);
        return url == null ? Optional.empty() : Optional.of(new class_3298());
    };
}
