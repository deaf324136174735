package daot;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The fog event as this client knows it: whether it is on, and the chunks of its spawn zone. */
@Environment(EnvType.CLIENT)
public final class FogClientState {
    /**
     * volatile, so a change made on one thread is seen by readers on others.
     */
    private static volatile boolean active;
    /** Chunk x in the high 32 bits, chunk z in the low 32 bits. */
    private static final Set<Long> SPAWN_ZONE_CHUNKS = ConcurrentHashMap.newKeySet();

    private FogClientState() {}

    public static boolean isActive() {
        return active;
    }

    /** Whether the block column at x, z lies in the spawn zone. */
    public static boolean isSpawnZone(int x, int z) {
        // Block x 35, z -1 falls in chunk (2, -1); the mask keeps z's sign bits from spilling into
        // x's high half.
        return SPAWN_ZONE_CHUNKS.contains(((long) (x >> 4) << 32) | ((z >> 4) & 0xFFFFFFFFL));
    }
}
