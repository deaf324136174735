package daot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The players this client knows to be in Homelander flight, by UUID. */
@Environment(EnvType.CLIENT)
public final class HomelanderFlightHandler {
    private static final Set<UUID> FLYING = ConcurrentHashMap.newKeySet();

    private HomelanderFlightHandler() {}

    public static boolean isFlying(UUID uuid) {
        // The null check is needed: a concurrent set throws on a null lookup.
        return uuid != null && FLYING.contains(uuid);
    }
}
