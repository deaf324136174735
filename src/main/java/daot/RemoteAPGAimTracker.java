package daot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;

/**
 * Other players' APG aim as synced to this client, by entity id: the blend of each hand's aim
 * pose (main and off hand, last and current tick). Nothing in the tree syncs it yet.
 */
@Environment(EnvType.CLIENT)
public final class RemoteAPGAimTracker {
    /** {main last, main now, off last, off now} by entity id. */
    private static final Map<Integer, float[]> AIM = new ConcurrentHashMap<>();

    private RemoteAPGAimTracker() {}

    public static boolean isAiming(int entityId) {
        return AIM.containsKey(entityId);
    }

    /**
     * Blends last to current tick by partialTick: last 0.2 and now 0.6 at 0.5 give 0.4. An id with
     * no entry gives 0.
     */
    public static float getAimAnimation(int entityId, boolean mainHand, float partialTick) {
        float[] aim = AIM.get(entityId);
        // The main hand reads slots 0 and 1, the off hand 2 and 3.
        int i = mainHand ? 0 : 2;
        return aim == null ? 0f : class_3532.method_16439(partialTick, aim[i], aim[i + 1]);
    }
}
