package daot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Who holds which power, by UUID; nobody until one is granted. */
public final class PowerAuthority {
    private static final Set<UUID> ACKERMANS = ConcurrentHashMap.newKeySet();

    private PowerAuthority() {}

    public static boolean isAckerman(UUID uuid) {
        // ConcurrentHashMap sets throw on a null lookup, so null is checked first. The set is
        // private and this class never adds to it.
        return uuid != null && ACKERMANS.contains(uuid);
    }
}
