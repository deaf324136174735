package daot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Players currently controlling another's mind, by UUID; none until one casts a Geass. */
public final class GeassManager {
    /**
     * A concurrent set, so lookups from other threads need no lock.
     */
    private static final Set<UUID> MIND_CONTROLLERS = ConcurrentHashMap.newKeySet();

    private GeassManager() {}

    /**
     * A null UUID throws, as a concurrent set takes no null keys.
     */
    public static boolean isMindController(UUID uuid) {
        return MIND_CONTROLLERS.contains(uuid);
    }
}
