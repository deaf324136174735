package daot;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_3532;

/**
 * The local player's hand animations: which hand aims and how far its aim pose is blended in
 * (0..1, last and current tick). Nothing in the tree starts an aim yet.
 */
@Environment(EnvType.CLIENT)
public final class BladeAnimationHandler {
    private static final Map<class_1268, float[]> AIM = new EnumMap<>(class_1268.class);

    private BladeAnimationHandler() {}

    public static boolean isAiming(class_1268 hand) {
        return AIM.containsKey(hand);
    }

    public static float getAimAnimation(class_1268 hand, float partialTick) {
        float[] aim = AIM.get(hand);
        // A hand with no entry is not aiming and reads 0. Otherwise last tick's value is blended
        // toward this tick's by partialTick.
        return aim == null ? 0f : class_3532.method_16439(partialTick, aim[0], aim[1]);
    }
}
