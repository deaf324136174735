package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

/** The push aura this client knows of: its source entity (-1 for none) and how far it freezes motion. */
@Environment(EnvType.CLIENT)
public final class PushAuraClientData {
    public static volatile int pushAuraEntityId = -1;
    /** 1 is full speed, 0 frozen. */
    private static volatile double animFreezeFactor = 1.0;

    private PushAuraClientData() {}

    /**
     * Every player gets the same factor. The player argument is not read.
     */
    public static double getAnimFreezeFactor(class_746 player) {
        return animFreezeFactor;
    }
}
