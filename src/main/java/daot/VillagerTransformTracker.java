package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;

/**
 * Titans that a player owns (villagers turned into titans): each one's owner, the target its owner
 * set and where it regroups. Nobody owns a titan until one is transformed.
 */
public final class VillagerTransformTracker {
    public record ActiveTarget(UUID targetUUID) {}

    public record RegroupTarget(double x, double z, float facingYaw) {}

    private static final Map<UUID, String> OWNERS = new ConcurrentHashMap<>();
    /**
     * Keyed by owner name, not by titan, so every titan of one owner shares a single target.
     */
    private static final Map<String, ActiveTarget> ACTIVE_TARGETS = new ConcurrentHashMap<>();
    private static final Map<UUID, RegroupTarget> REGROUPS = new ConcurrentHashMap<>();

    private VillagerTransformTracker() {}

    /** The owning player's name, or null for a wild titan. */
    public static String getOwnerName(class_1297 titan) {
        return OWNERS.get(titan.method_5667());
    }

    /**
     * A wild titan's null owner never reaches the map, since ConcurrentHashMap throws on a null
     * key.
     */
    public static boolean hasActiveTarget(String ownerName) {
        return ownerName != null && ACTIVE_TARGETS.containsKey(ownerName);
    }

    public static ActiveTarget getActiveTarget(String ownerName) {
        // The null check is for the same reason: a null owner returns null without touching the
        // map.
        return ownerName == null ? null : ACTIVE_TARGETS.get(ownerName);
    }

    public static boolean isRegrouping(class_1297 titan) {
        return REGROUPS.containsKey(titan.method_5667());
    }

    public static RegroupTarget getRegroupTarget(class_1297 titan) {
        return REGROUPS.get(titan.method_5667());
    }

    /**
     * Removing an absent entry does nothing, so this may be called for a titan that is not
     * regrouping.
     */
    public static void clearRegroup(class_1297 titan) {
        REGROUPS.remove(titan.method_5667());
    }

    /** Shifter titans are never food for pure titans. */
    public static boolean isShifterTitan(class_1297 entity) {
        return entity instanceof ShifterTitan;
    }
}
