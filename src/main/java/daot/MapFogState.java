package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Maps and minimaps are fogged over while this client's fog event is on. */
@Environment(EnvType.CLIENT)
public final class MapFogState {
    private MapFogState() {}

    /**
     * Follows the client fog flag exactly; there is no separate map state.
     */
    public static boolean isFogged() {
        return FogClientState.isActive();
    }
}
