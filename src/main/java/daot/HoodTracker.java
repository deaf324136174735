package daot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;

/** Whose hood is up: on the server, and as this client last heard. */
public final class HoodTracker {
    private static final Set<UUID> HOODS_UP = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> CLIENT_HOODS_UP = ConcurrentHashMap.newKeySet();

    private HoodTracker() {}

    public static boolean isHoodUp(class_1657 player) {
        // Reads the server's set; a null player is never hooded.
        return player != null && HOODS_UP.contains(player.method_5667());
    }

    public static boolean isHoodUpClient(UUID uuid) {
        // Reads this client's copy; a null UUID is never hooded.
        return uuid != null && CLIENT_HOODS_UP.contains(uuid);
    }
}
