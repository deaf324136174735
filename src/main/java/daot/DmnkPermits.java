package daot;

import daot.network.OdmPermitPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * ODM gear requires a permit of a certain tier to use. Tiers are earned by
 * finishing rig runs that last long enough.
 *
 * Controlled by the "odmPermits" gamerule (default on). Tiers are stored per
 * player in the world's saved data.
 *
 * clientEnabled / clientTier hold the values synced to the local client.
 */
public final class DmnkPermits {
    public static final int MAX_TIER = 3;

    /* minimum rig run durations, in seconds, for tiers 1..3 */
    private static final int[] TIER_SECONDS = { 30, 40, 60 };

    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> RULE_ODM_PERMITS;
    public static boolean clientEnabled = false;
    public static int clientTier = 0;

    // setup the gamerule
    public static void register() {
        // Runs at most once, and skips registration when Dmnk is absent; every other entry point
        // then sees a null rule and does nothing.
        if (RULE_ODM_PERMITS != null || !Dmnk.isPresent()) return;
        RULE_ODM_PERMITS = net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry.register(
                "odmPermits", net.minecraft.class_1928.class_5198.field_24094,
                net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory.createBooleanRule(true,
                        (server, rule) -> syncAll(server)));
    }

    /* -- gear -> required tier ------------------------------------------- */

    public static int requiredTier(net.minecraft.class_1792 item) {
        if (DmnkOdm.isPrototypeGear(item)) return 1;
        if (DmnkOdm.isGen2Gear(item)) return 2;
        if (item == DannysAot.ODM_GEAR || item == DannysAot.ODM_APG) return MAX_TIER; // standard and APG gear
        return 0; // free
    }

    /* -- enforcement ------------------------------------------------------ */

    public static boolean isEnabled(net.minecraft.server.MinecraftServer server) {
        // With no registered rule, permits count as disabled on the server.
        return RULE_ODM_PERMITS != null && server.method_3767().method_8355(RULE_ODM_PERMITS);
    }

    public static boolean clientBlocks(net.minecraft.class_1792 item, boolean creative) {
        // Uses only the synced client values; creative players and free items (required tier 0)
        // are never blocked.
        return clientEnabled && !creative && clientTier < requiredTier(item);
    }

    // Shows the required tier, green if the local player has it, red otherwise.
    public static void appendTooltip(net.minecraft.class_1792 item, List<net.minecraft.class_2561> tooltip) {
        int tier = requiredTier(item);
        // Nothing is shown for free items or while permits are off on the client.
        if (tier == 0 || !clientEnabled) return;
        tooltip.add(net.minecraft.class_2561.method_43470("Requires Tier " + tier + " to use")
                .method_27692(clientTier >= tier ? net.minecraft.class_124.field_1060 : net.minecraft.class_124.field_1061));
    }

    /* -- data: per-player tier, persisted --------------------------------- */

    public static int getTier(net.minecraft.server.MinecraftServer server, UUID player) {
        return Data.get(server).tiers.getOrDefault(player, 0);
    }

    public static void setTier(net.minecraft.class_3222 player, int tier) {
        Data data = Data.get(player.field_13995);
        // Clamps to 0..MAX_TIER, so 5 stores 3 and -1 removes the entry.
        tier = Math.max(0, Math.min(MAX_TIER, tier));
        // Tier 0 is kept as an absent entry, matching the getOrDefault fallback in getTier, so the
        // map only holds players with a permit.
        if (tier == 0) data.tiers.remove(player.method_5667());
        else data.tiers.put(player.method_5667(), tier);
        // Marks the data dirty so the changed map gets written on the next save.
        data.method_80();
        sync(player);
    }

    /* -- earning: rig runs ------------------------------------------------ */

    // Called when a rig run ends after {millis}. The earned tier is the highest
    // whose duration was reached; it only applies if it's HIGHER than the
    // current tier (a run never downgrades you).
    public static void onRigRun(net.minecraft.class_3222 player, long millis) {
        if (RULE_ODM_PERMITS == null) return;
        int earned = 0;
        // Keeps the last index whose threshold is met, so thresholds must stay ascending. Example:
        // 45000 ms passes 30 s and 40 s but not 60 s, giving tier 2; under 30000 ms gives 0.
        for (int i = 0; i < TIER_SECONDS.length; i++) if (millis >= TIER_SECONDS[i] * 1000L) earned = i + 1;
        // Also returns when nothing was earned, since earned 0 can never exceed a stored tier of
        // at least 0.
        if (earned <= getTier(player.field_13995, player.method_5667())) return;
        setTier(player, earned);
        player.method_43496(net.minecraft.class_2561.method_43470("You earned a Tier " + earned + " ODM Permit!")
                .method_27692(net.minecraft.class_124.field_1065));
    }

    /* -- sync ------------------------------------------------------------- */

    public static void sync(net.minecraft.class_3222 player) {
        // Sends nothing while the rule is unregistered, so client values keep their defaults of
        // disabled and tier 0.
        if (RULE_ODM_PERMITS == null) return;
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player,
                new OdmPermitPayload(isEnabled(player.field_13995), getTier(player.field_13995, player.method_5667())));
    }

    /**
     * Also runs from the gamerule change callback, so every online player learns the new enabled
     * state.
     */
    public static void syncAll(net.minecraft.server.MinecraftServer server) {
        for (net.minecraft.class_3222 p : server.method_3760().method_14571()) sync(p);
    }

    /* -- persistence: a single per-player tier map ------------------------ */

    private static final class Data extends net.minecraft.class_18 {
        private static final String DATA_NAME = "dmnk_odm_permits";
        final Map<UUID, Integer> tiers = new HashMap<>();

        Data() {}

        Data(net.minecraft.class_2487 tag, net.minecraft.class_7225.class_7874 provider) {
            // Type 10 selects compound entries; each holds one player's uuid and tier.
            net.minecraft.class_2499 list = tag.method_10554("players", 10);
            for (int i = 0; i < list.size(); i++) {
                net.minecraft.class_2487 p = list.method_10602(i);
                tiers.put(p.method_25926("uuid"), p.method_10550("tier"));
            }
        }

        @Override public net.minecraft.class_2487 method_75(net.minecraft.class_2487 tag, net.minecraft.class_7225.class_7874 provider) {
            net.minecraft.class_2499 list = new net.minecraft.class_2499();
            for (Map.Entry<UUID, Integer> e : tiers.entrySet()) {
                net.minecraft.class_2487 p = new net.minecraft.class_2487();
                p.method_25927("uuid", e.getKey());
                p.method_10569("tier", e.getValue());
                list.add(p);
            }
            tag.method_10566("players", list);
            return tag;
        }

        static Data get(net.minecraft.server.MinecraftServer server) {
            // Always stored on the same world from method_30002, so all dimensions share one tier
            // map.
            return (Data) server.method_30002().method_17983().method_17924(
                    new net.minecraft.class_18.class_8645(Data::new, Data::new, null), DATA_NAME);
        }
    }

    private DmnkPermits() {}
}
