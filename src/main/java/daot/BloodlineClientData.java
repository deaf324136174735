package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The bloodlines this client knows of, by player UUID; an unknown player has none (null). */
@Environment(EnvType.CLIENT)
public final class BloodlineClientData {
    private static final Map<UUID, BloodlineType> BLOODLINES = new ConcurrentHashMap<>();

    private BloodlineClientData() {}

    public static BloodlineType get(UUID uuid) {
        // A null UUID returns null without touching the map, which does not accept null keys.
        return uuid == null ? null : BLOODLINES.get(uuid);
    }

    public static boolean isAckerman(UUID uuid) {
        return get(uuid) == BloodlineType.ACKERMAN;
    }
}
