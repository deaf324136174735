package daot;

import daot.network.GlassSmashPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_746;

/**
 * Body-check shattering: a player flying on ODM (hooked, or shortly after letting go) who moves
 * fast enough breaks the glass blocks and panes in their path. The client picks the blocks,
 * breaks them locally and sends them to the server in one {@link GlassSmashPayload}.
 * <p>
 * The checked box is the player's box stretched along this tick's velocity and slightly
 * expanded, so glass between this tick's and the next tick's position is caught.
 */
@Environment(value=EnvType.CLIENT)
public final class ODMGlassSmash {
    /** How long after letting go the flight still counts (matches {@link ODMFlightFeel}). */
    private static final int ODM_RECENT_TICKS = 30;
    /** Slower than this breaks nothing. */
    private static final double GLASS_MIN_SPEED = 0.5;
    private static long odmUntil = -1L;

    private ODMGlassSmash() {
    }

    /** Call once per client tick with whether a hook is currently attached. */
    public static void tick(class_746 player, boolean hooked) {
        // Returns before the flight window is refreshed, so mounted or spectating time does not
        // extend it.
        if (!RealisticODM.isEnabled() || player.method_5765() || player.method_7325()) {
            return; // mounted or spectating
        }
        class_1937 level = player.method_37908();
        long now = level.method_8510();
        if (hooked) {
            // Same 30-tick grace window as ODMFlightFeel, but tracked separately.
            odmUntil = now + ODM_RECENT_TICKS;
        }
        if (!hooked && now > odmUntil) {
            return; // not flying on ODM
        }
        class_243 v = player.method_18798();
        // Speed is the velocity length in blocks per tick.
        if (v.method_1033() < GLASS_MIN_SPEED) {
            return;
        }
        // For example, velocity (1,0,0) stretches the box one block forward, and the 0.15 margin
        // catches glass just touched.
        class_238 sweep = player.method_5829().method_18804(v).method_1014(0.15);
        List<class_2338> smashed = new ArrayList<class_2338>();
        for (class_2338 pos : class_2338.method_10097(class_2338.method_49637((double)sweep.field_1323, (double)sweep.field_1322, (double)sweep.field_1321), class_2338.method_49637((double)sweep.field_1320, (double)sweep.field_1325, (double)sweep.field_1324))) {
            class_2680 state = level.method_8320(pos);
            if (!state.method_26164(ConventionalBlockTags.GLASS_BLOCKS) && !state.method_26164(ConventionalBlockTags.GLASS_PANES)) continue;
            // Copied to an immutable position because the iterated position object can be reused
            // between steps.
            smashed.add(pos.method_10062());
            // At most 32 blocks are handled per tick.
            if (smashed.size() >= 32) break;
        }
        if (smashed.isEmpty()) {
            return; // only send when something actually breaks
        }
        for (class_2338 pos : smashed) {
            // Removes the block locally without drops, for immediate feedback before the server
            // acts on the payload.
            level.method_22352(pos, false);
        }
        ClientPlayNetworking.send(new GlassSmashPayload(smashed));
    }
}
