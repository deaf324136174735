/*
 * A client-only global for aim control: a non-null position means aiming at that block; start sets
 * it and stop clears it.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public final class StrwsAimClientState {

    private StrwsAimClientState() {
    }

    public static class_2338 controlledPos = null;

    public static boolean isAiming() {
        return controlledPos != null;
    }

    public static void start(class_2338 pos) {
        controlledPos = pos;
    }

    public static void stop() {
        controlledPos = null;
    }

}
