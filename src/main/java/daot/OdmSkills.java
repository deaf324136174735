package daot;

import daot.network.OdmSkillActionPayload;
import daot.network.OdmSkillSyncPayload;
import daot.network.OdmXpGainPayload;
import daot.network.ReverseGripsPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

/**
 * The server half of the ODM skill tree: XP rewards for titan kills
 * and the packet bridge that keeps each client in sync.
 */
public final class OdmSkills {
    // XP reward for a killed titan: base + per-block-of-height scaling,
    // rounded to steps of 5, clamped to [5, MAX_XP_PER_KILL]. Shifter
    // titans get SHIFTER_MULT on top.
    private static final int BASE_XP = 25;
    private static final float XP_PER_BLOCK_TALL = 8f;
    private static final float SHIFTER_MULT = 1.5f;
    private static final int MAX_XP_PER_KILL = 1000;

    private OdmSkills() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(OdmSkillSyncPayload.TYPE, OdmSkillSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OdmXpGainPayload.TYPE, OdmXpGainPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(OdmSkillActionPayload.TYPE, OdmSkillActionPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ReverseGripsPayload.TYPE, ReverseGripsPayload.STREAM_CODEC);

        ServerPlayNetworking.registerGlobalReceiver(OdmSkillActionPayload.TYPE, (payload, context) ->
                context.server().execute(() -> handleAction(context.player(), payload)));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // This sends the joining player their own skill state. The sync also broadcasts their
            // Reverse Grips status to everyone already online.
            sync(handler.field_14140);
            // Tell the joining player which others already have Reverse Grips active.
            OdmSkillData data = OdmSkillData.get(server);
            for (class_3222 other : server.method_3760().method_14571()) {
                if (other != handler.field_14140
                        && data.get(other.method_5667()).isActive(OdmSkill.REVERSE_GRIPS)) {
                    ServerPlayNetworking.send(handler.field_14140,
                            new ReverseGripsPayload(other.method_5667(), true));
                }
            }
        });
    }

    /**
     * Awards XP for a titan kill, scaled by the titan's height, and
     * syncs the new total to the player.
     */
    public static void awardTitanKill(class_3222 player, class_1309 titan) {
        // Example: a 10-block-tall regular titan gives 25 + 80 = 105 XP; a shifter of that height
        // gives 157.5, which rounds to 160.
        float xp = BASE_XP + titan.method_17682() * XP_PER_BLOCK_TALL;
        if (titan instanceof ShifterTitan) {
            xp *= SHIFTER_MULT;
        }
        int amount = Math.min(MAX_XP_PER_KILL,
                Math.max(5, Math.round(xp / 5f) * 5));
        OdmSkillData.get(player.field_13995).addXp(player.method_5667(), amount);
        ServerPlayNetworking.send(player, new OdmXpGainPayload(amount));
        sync(player);
    }

    private static void handleAction(class_3222 player, OdmSkillActionPayload payload) {
        OdmSkill skill = OdmSkill.byId(payload.skillId());
        // Unknown skill ids are dropped without a reply.
        if (skill == null) {
            return;
        }
        OdmSkillData data = OdmSkillData.get(player.field_13995);
        // Action codes: 0 = unlock, 1 = enable, 2 = disable.
        switch (payload.action()) {
            case 0 -> data.unlock(player.method_5667(), skill);
            case 1 -> data.setEnabled(player.method_5667(), skill, true);
            case 2 -> data.setEnabled(player.method_5667(), skill, false);
            default -> {
                // Unknown action codes return here without a sync, so an invalid request changes
                // nothing and sends nothing.
                return;
            }
        }
        // The sync runs even when unlock or setEnabled refused the request, so the client's view
        // is corrected either way.
        sync(player);
    }

    public static void sync(class_3222 player) {
        OdmSkillData.Entry entry = OdmSkillData.get(player.field_13995).get(player.method_5667());
        java.util.List<String> active = new java.util.ArrayList<>();
        for (String id : entry.unlocked) {
            if (!entry.disabled.contains(id)) {
                active.add(id);
            }
        }
        ServerPlayNetworking.send(player, new OdmSkillSyncPayload(
                entry.xp, new java.util.ArrayList<>(entry.unlocked), active));
        // Keep all clients in sync on Reverse Grips activation/removal.
        ReverseGripsPayload grips = new ReverseGripsPayload(player.method_5667(),
                entry.isActive(OdmSkill.REVERSE_GRIPS));
        // This sends to every online player, including the player themselves.
        for (class_3222 other : player.field_13995.method_3760().method_14571()) {
            ServerPlayNetworking.send(other, grips);
        }
    }
}
