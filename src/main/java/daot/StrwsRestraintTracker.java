package daot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Titans held fast by STRWS cables, by UUID; none until one is tied down. */
public final class StrwsRestraintTracker {
    private static final Set<UUID> FULLY_RESTRAINED = ConcurrentHashMap.newKeySet();

    private StrwsRestraintTracker() {}

    public static boolean isFullyRestrained(UUID uuid) {
        // uuid must not be null: the ConcurrentHashMap-backed set throws on a null lookup.
        return FULLY_RESTRAINED.contains(uuid);
    }
}
