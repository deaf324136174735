// Stand-in for Minecraft's WorldAccess (class_1936): a world the game can read and change.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538, class_1924, class_1945 {
    MinecraftServer method_8503();

    class_5819 method_8409();

    void method_43275(class_1297 entity, class_6880<class_5712> event, class_243 pos);

    default void method_33596(class_1297 entity, class_6880<class_5712> event, class_2338 pos) {
        method_43275(entity, event, class_243.method_24953(pos));
    }

    class_1266 method_8404(class_2338 pos);

    void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz);
}
