package daot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

/** Where a shifter titan's camera sits: its head bone's world position as last drawn, by entity id. */
@Environment(EnvType.CLIENT)
public final class TestShifterCameraAnchor {
    private static final Map<Integer, class_243> ANCHORS = new ConcurrentHashMap<>();

    private TestShifterCameraAnchor() {}

    public static void set(int entityId, class_243 pos) {
        // Replaces the entity's previous anchor. pos must not be null, since ConcurrentHashMap
        // takes no null values.
        ANCHORS.put(entityId, pos);
    }

    public static void clear(int entityId) {
        // Without this call, the last anchor stays in the map.
        ANCHORS.remove(entityId);
    }
}
