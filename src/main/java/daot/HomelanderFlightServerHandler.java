package daot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Homelander players in flight, by UUID, on the server; none until one takes off. */
public final class HomelanderFlightServerHandler {
    private static final Set<UUID> FLYING = ConcurrentHashMap.newKeySet();

    private HomelanderFlightServerHandler() {}

    public static boolean isFlying(UUID uuid) {
        // No null check here, so a null UUID throws from the concurrent set.
        return FLYING.contains(uuid);
    }
}
