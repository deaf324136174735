package daot;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/** What a finished meal does to the titan that ate. */
public final class TitanPowerHelper {
    /**
     * Static helpers only; the private constructor keeps instances from being made.
     */
    private TitanPowerHelper() {}

    /**
     * Eating a holder of a titan power would pass it on to the eater; no power is held by anyone
     * (see {@link PowerAuthority}), so a meal leaves titan and victim as they are.
     */
    public static void handleEatingCompletion(class_1308 titan, class_1309 victim, class_3218 level) {
    }
}
