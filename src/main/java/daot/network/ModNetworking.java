package daot.network;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;

/** The mod's networking side: who counts as a founder, by UUID; nobody until one is named. */
public final class ModNetworking {
    /**
     * A concurrent key set that starts empty, so isFounder is false for everyone until a UUID is
     * added.
     */
    private static final Set<UUID> FOUNDERS = ConcurrentHashMap.newKeySet();

    private ModNetworking() {}

    /** Founders are spared by titans; null is never one. */
    public static boolean isFounder(class_1297 entity) {
        return entity != null && FOUNDERS.contains(entity.method_5667());
    }
}
