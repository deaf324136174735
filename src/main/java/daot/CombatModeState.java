package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Combat mode on this client and its free cursor, as an offset from the screen centre; off until toggled. */
@Environment(EnvType.CLIENT)
public final class CombatModeState {
    /**
     * Static and client-only, so there is one state per game client. The fields start as false and
     * 0.
     */
    private static boolean enabled;
    /**
     * Offsets from the screen centre, so 0, 0 is the centre itself.
     */
    private static float cursorScreenX;
    private static float cursorScreenY;

    private CombatModeState() {}

    public static boolean isEnabled() {
        return enabled;
    }

    public static float getCursorScreenX() {
        return cursorScreenX;
    }

    public static float getCursorScreenY() {
        return cursorScreenY;
    }
}
