package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * The ODM hooks as this client runs them: each player's left and right hook, and the local
 * player's rope state (tilting on the rope, orbit direction -1/0/1). Nothing in the tree fires a
 * hook yet, so none is out. Fall damage reads the hooks on the server side too (FallDamageMixin).
 */
public final class ODMTickHandler {
    /** Left and right hook by player. */
    private static final Map<UUID, HookPoint[]> HOOKS = new ConcurrentHashMap<>();
    private static boolean localRopeTilting;
    private static int localOrbitDir;

    private ODMTickHandler() {}

    public static HookPoint getLeftHook() {
        class_746 player = class_310.method_1551().field_1724;
        return player == null ? null : getLeftHook(player.method_5667());
    }

    public static HookPoint getRightHook() {
        class_746 player = class_310.method_1551().field_1724;
        return player == null ? null : getRightHook(player.method_5667());
    }

    public static HookPoint getLeftHook(UUID player) {
        HookPoint[] hooks = HOOKS.get(player);
        return hooks == null ? null : hooks[0];
    }

    public static HookPoint getRightHook(UUID player) {
        HookPoint[] hooks = HOOKS.get(player);
        return hooks == null ? null : hooks[1];
    }

    public static boolean isLocalRopeTilting() {
        return localRopeTilting;
    }

    public static int getLocalOrbitDir() {
        return localOrbitDir;
    }
}
