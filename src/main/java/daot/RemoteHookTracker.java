package daot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

/** Other players' hooks as last synced to this client, by entity id; nothing in the tree syncs them yet. */
@Environment(EnvType.CLIENT)
public final class RemoteHookTracker {
    /**
     * Keyed by network entity id, not UUID, so an entry refers to an entity in the current world.
     */
    private static final Map<Integer, RemoteHookData> HOOKS = new ConcurrentHashMap<>();

    private RemoteHookTracker() {}

    /** The player's hook state, or null when none was synced. */
    public static RemoteHookData getHookData(int entityId) {
        // Null for a player with no synced state. Callers must check.
        return HOOKS.get(entityId);
    }

    /** Both hooks of one player and its rope state (orbit direction -1/0/1). */
    @Environment(EnvType.CLIENT)
    public static final class RemoteHookData {
        public boolean leftActive, leftExtending, leftRetracting;
        public boolean rightActive, rightExtending, rightRetracting;
        public boolean ropeTilt;
        public int orbitDir;
        public class_243 leftPosition, rightPosition;

        /**
         * Null until a position is synced, since the fields start unset.
         */
        public class_243 getLeftCurrentPosition() {
            return leftPosition;
        }

        public class_243 getRightCurrentPosition() {
            return rightPosition;
        }
    }
}
