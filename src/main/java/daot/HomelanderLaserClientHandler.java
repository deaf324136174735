package daot;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The players this client knows to be firing the Homelander laser, by UUID. */
@Environment(EnvType.CLIENT)
public final class HomelanderLaserClientHandler {
    private static final Set<UUID> ACTIVE_FIRERS = ConcurrentHashMap.newKeySet();

    private HomelanderLaserClientHandler() {}

    public static Set<UUID> activeFirers() {
        // A read-only live view: callers see later changes but cannot add or remove firers.
        return Collections.unmodifiableSet(ACTIVE_FIRERS);
    }
}
