/*
 * Tracks which players are in the shrunken torpedo posture, with one UUID set for client-side
 * lookups and one for server-side lookups, chosen by the side of the player's level. set changes
 * membership and, on the server, syncs the change to tracking players. request grants the small
 * box only while allowed holds. A registered end-of-tick sweep drops players who are gone and
 * reverts anyone no longer allowed.
 */
package daot;

import daot.network.TorpedoStateSyncPayload;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.server.MinecraftServer;

/**
 * Torpedo ODM posture: the player's bounding box shrinks while it is active. The flag is tracked
 * separately for the client and server sides.
 */
public final class TorpedoHitbox {
    /** Eye height kept while torpedoing. */
    public static final float EYE = 1.62f;
    /** Narrow, square box used while torpedoing. */
    public static final class_4048 SMALL = class_4048.method_18384(0.6f, 0.6f).method_55685(EYE);

    private static final Set<UUID> CLIENT = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> SERVER = ConcurrentHashMap.newKeySet();
    private TorpedoHitbox() {}

    public static boolean isSmall(class_1657 player) {
        return (player.method_37908().method_8608() ? CLIENT : SERVER).contains(player.method_5667());
    }

    public static void set(class_1657 player, boolean small) {
        Set<UUID> side = player.method_37908().method_8608() ? CLIENT : SERVER;
        // changed is false when the player is already in the requested state, and the early return
        // then skips the refresh and a repeat sync packet.
        boolean changed = small ? side.add(player.method_5667()) : side.remove(player.method_5667());
        if (!changed) return;
        player.method_18382();
        if (player instanceof class_3222 self) {
            TorpedoStateSyncPayload sync = new TorpedoStateSyncPayload(player.method_5628(), small);
            for (class_3222 nearby : PlayerLookup.tracking(self)) {
                // The player itself is skipped; only other tracking players receive the entity id
                // and the new state.
                if (nearby != self) ServerPlayNetworking.send(nearby, sync);
            }
        }
    }

    /**
     * A disallowed request becomes set(false), which also clears an existing small state.
     */
    public static void request(class_3222 player, boolean small) {
        set(player, small && allowed(player));
    }

    private static boolean allowed(class_3222 player) {
        return !player.method_24828() && !player.method_5765()
                && DannysAot.isODMGear(OdmHarness.getGear(player).method_7909())
                && OdmSkillData.get(player.field_13995).get(player.method_5667())
                    .isActive(OdmSkill.TORPEDO_DASH);
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TorpedoHitbox::serverTick);
    }

    private static void serverTick(MinecraftServer server) {
        if (SERVER.isEmpty()) return;
        // Iterates a copy because set and the null branch remove from SERVER during the loop; an
        // absent player is removed directly, since set needs a player to pick the side.
        for (UUID id : Set.copyOf(SERVER)) {
            class_3222 player = server.method_3760().method_14602(id);
            if (player == null) {
                SERVER.remove(id);
            } else if (!allowed(player)) {
                set(player, false);
            }
        }
    }

    public static void clearClient() { CLIENT.clear(); }
}
