package daot;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Titans lying ragdolled after being tossed, by entity id; none until one is thrown. */
public final class TitanTossManager {
    /**
     * Keyed by entity id, an int valid only while the world runs, not by UUID.
     */
    private static final Set<Integer> RAGDOLLED = ConcurrentHashMap.newKeySet();

    private TitanTossManager() {}

    public static boolean isRagdolled(int entityId) {
        return RAGDOLLED.contains(entityId);
    }
}
