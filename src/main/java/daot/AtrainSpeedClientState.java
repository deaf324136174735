package daot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The players this client sees running at A-Train speed, by UUID. */
@Environment(EnvType.CLIENT)
public final class AtrainSpeedClientState {
    private static final Set<UUID> ACTIVE = ConcurrentHashMap.newKeySet();

    private AtrainSpeedClientState() {}

    public static boolean isActive(UUID uuid) {
        // A null UUID is never active. The concurrent set may be read from any thread.
        return uuid != null && ACTIVE.contains(uuid);
    }
}
