package daot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The Soldierboy players this client sees in a chest ability state, by UUID. */
@Environment(EnvType.CLIENT)
public final class SoldierboyPlayerAnimationHandler {
    private static final Set<UUID> CHEST_ABILITY = ConcurrentHashMap.newKeySet();

    private SoldierboyPlayerAnimationHandler() {}

    public static boolean isInChestAbilityState(UUID uuid) {
        // ConcurrentHashMap sets throw on a null lookup, so a null UUID gives false first.
        return uuid != null && CHEST_ABILITY.contains(uuid);
    }
}
