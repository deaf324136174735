package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Camera shake felt by the local player, fading with distance from the source.
 */
@Environment(EnvType.CLIENT)
public final class TitanShake {
    private static final double REACH = 90.0;

    private TitanShake() {
    }

    /**
     * Ignored when there is no local player, the source is beyond REACH blocks, or the faded
     * strength falls below 0.02.
     */
    public static void feel(class_243 at, float intensity) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        double dist = mc.field_1724.method_19538().method_1022(at);
        if (dist > REACH) return;

        // quadratic falloff towards the edge of the reach
        float falloff = 1.0F - (float) (dist / REACH);
        float strength = intensity * falloff * falloff;
        if (strength < 0.02F) return;

        // The impulse is capped at 2. The shake lasts from 20 to 45 ticks, growing with strength
        // up to 1.
        CameraShakeHandler.triggerStompImpulse(Math.min(2.0F, 1.6F * strength));
        CameraShakeHandler.triggerEarthquakeShake(
                20 + Math.round(25.0F * Math.min(1.0F, strength)),
                1.2F * strength,
                2,
                2.0F);
    }
}
