package daot;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * The players' ODM animation state on this client: blade attacks (each lasting until a game
 * tick), ODM movement, perching and torpedoing. Nothing in the tree starts one yet.
 */
@Environment(EnvType.CLIENT)
public final class ODMAnimationHandler {
    /**
     * Last game tick of each player's current blade attack, inclusive.
     */
    private static final Map<UUID, Long> ATTACK_UNTIL = new ConcurrentHashMap<>();
    /** Game tick the player's last torpedo started. */
    private static final Map<UUID, Long> TORPEDO_START = new ConcurrentHashMap<>();
    private static final Set<UUID> ANIMATING = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> PERCHING = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> TORPEDOING = ConcurrentHashMap.newKeySet();

    private ODMAnimationHandler() {}

    public static boolean isAttacking(UUID player, long gameTime) {
        Long until = ATTACK_UNTIL.get(player);
        // The end tick still counts: an attack until tick 200 is live at 200 and over at 201. A
        // player with no entry is not attacking.
        return until != null && gameTime <= until;
    }

    public static boolean isOdmAnimating(UUID player) {
        return ANIMATING.contains(player);
    }

    public static boolean isPerching(UUID player) {
        return PERCHING.contains(player);
    }

    public static boolean isTorpedoing(UUID player) {
        return TORPEDOING.contains(player);
    }

    public static boolean isLocalTorpedoing() {
        // Null when this client has no local player, which gives false.
        class_746 player = class_310.method_1551().field_1724;
        return player != null && isTorpedoing(player.method_5667());
    }

    /** Game ticks since the player's last torpedo began; Long.MAX_VALUE if it never did. */
    public static long ticksSinceTorpedo(class_1657 player) {
        Long start = TORPEDO_START.get(player.method_5667());
        // Read on the player's own world clock: a start at 100 read at tick 130 gives 30.
        // Long.MAX_VALUE makes any "recent torpedo" test fail.
        return start == null ? Long.MAX_VALUE : player.method_37908().method_8510() - start;
    }
}
