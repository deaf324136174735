// Stand-in for Minecraft's ServerWorld (class_3218): the server's world, only what the mod uses.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(false, key);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_3218 method_8410() {
        return this;
    }

    @Override
    public class_1928 method_8450() {
        return server.method_3767();
    }

    public class_26 method_17983() {
        return server.standInStates();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<class_3222> method_18456() {
        return (List<class_3222>) (List<?>) entities.stream().filter(e -> e instanceof class_3222).toList();
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) {
            if (e.method_5667().equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    /** Particles are drawn by clients, which the stand-in has none of; answers how many players would be sent them. */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return method_18456().size();
    }

    public void method_18765(BooleanSupplier shouldKeepTicking) {
        // Only entities are ticked and the supplier is ignored, but the game's world tick also
        // advances time, weather, chunks and scheduled ticks.
        tickEntities();
    }
}
