/*
 * Keeps a set of player UUIDs: set() adds or removes by flag, isAiming() tests membership, and
 * clear() removes regardless of state. Entries are keyed by UUID, so they stay until removed.
 */
package daot.gun;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/**
 * Tracks which server players are currently aiming down sights.
 */
public final class GunAimState {
    /**
     * A concurrent key set lets threads add and remove entries without external locking.
     */
    private static final Set<UUID> aiming = ConcurrentHashMap.newKeySet();

    private GunAimState() {}

    public static void set(class_3222 player, boolean isAiming) {
        if (isAiming) aiming.add(player.method_5667());
        else          aiming.remove(player.method_5667());
    }

    public static boolean isAiming(class_3222 player) {
        return aiming.contains(player.method_5667());
    }

    public static void clear(class_3222 player) {
        aiming.remove(player.method_5667());
    }
}
