package daot;

import daot.network.OdmSkillSyncPayload;
import daot.network.OdmXpGainPayload;
import daot.network.ReverseGripsPayload;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_9779;

/**
 * Client-side state for the ODM skills: the latest synced XP plus unlocked and active sets,
 * the on-screen "+N" XP popup, the skills-screen keybind, and the reverse-grip lookup for
 * any player.
 */
@Environment(EnvType.CLIENT)
public final class OdmSkillClient {

    /**
     * Assigned in register(); null until then.
     */
    public static class_304 SKILLS_KEY;

    private static int xp = 0;
    private static final Set<String> unlocked = new HashSet<>();

    /** Other players that have Reverse Grips active, as broadcast by the server. */
    private static final Set<UUID> reversedGrips = new HashSet<>();

    // ---- on-screen XP popup ----
    private static final long TYPE_MS_PER_CHAR = 55;
    private static final long HOLD_MS = 1100;
    private static final long DELETE_MS_PER_CHAR = 40;
    private static String popupText = null;
    private static long popupStart;
    private static int popupAmount;

    private OdmSkillClient() {}

    public static void register() {
        // Key code 91 is the default binding, which players can rebind.
        SKILLS_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.dannys-aot.odm_skills", class_3675.class_307.field_1668, 91,
                "category.dannys-aot.main"));

        ClientPlayNetworking.registerGlobalReceiver(OdmSkillSyncPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    xp = payload.xp();
                    unlocked.clear();
                    unlocked.addAll(payload.unlocked());
                    active.clear();
                    active.addAll(payload.active());
                }));

        ClientPlayNetworking.registerGlobalReceiver(OdmXpGainPayload.TYPE,
                (payload, context) -> context.client().execute(() -> showGain(payload.amount())));

        ClientPlayNetworking.registerGlobalReceiver(ReverseGripsPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    if (payload.reversed()) {
                        reversedGrips.add(payload.player());
                    } else {
                        reversedGrips.remove(payload.player());
                    }
                }));

        // Clearing on disconnect keeps one server's skills and popup from showing on the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            xp = 0;
            unlocked.clear();
            active.clear();
            reversedGrips.clear();
            popupText = null;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every queued press, opening the screen only in-world with no other screen
            // open.
            while (SKILLS_KEY.method_1436()) {
                if (client.field_1724 != null && client.field_1755 == null) {
                    client.method_1507(new OdmSkillScreen());
                }
            }
        });

        HudRenderCallback.EVENT.register(OdmSkillClient::renderPopup);
    }

    public static int getXp() { return xp; }

    public static boolean isUnlocked(OdmSkill skill) {
        return unlocked.contains(skill.id);
    }

    /**
     * Whether this entity holds its grip reversed (Reverse Grips). The local player reads
     * their own active set directly; every other player mirrors via the server-broadcast
     * {@link #reversedGrips} set.
     */
    public static boolean reverseGrips(class_1297 entity) {
        if (entity == null) return false;
        class_310 mc = class_310.method_1551();
        // The local player reads their own preference directly (no sync round-trip);
        // every other player mirrors via the broadcast set.
        if (entity == mc.field_1724) return isActive(OdmSkill.REVERSE_GRIPS);
        return reversedGrips.contains(entity.method_5667());
    }

    /** Whether this skill is currently switched on, per the synced active set. */
    public static boolean isActive(OdmSkill skill) {
        return active.contains(skill.id);
    }

    private static final Set<String> active = new HashSet<>();

    // ---- XP popup ----

    /**
     * Show (or top up) the "+N" popup. While a popup is still running, consecutive
     * gains ADD to it and restart its timer — so chained gains build one number, and it
     * only deletes once they stop.
     */
    private static void showGain(int amount) {
        long now = System.currentTimeMillis();
        // A popup counts as live until its full type, hold and delete run ends; e.g. "+25" lasts
        // 3*(55+40)+1100 = 1385 ms.
        boolean live = popupText != null && (now - popupStart) < totalMs(popupText);
        popupAmount = live ? popupAmount + amount : amount;
        popupText = "+" + popupAmount;
        // Restarting the timer retypes the whole new text from the first character.
        popupStart = now;
    }

    /** Full type → hold → delete duration for a popup of this text, in ms. */
    private static long totalMs(String text) {
        return (long) text.length() * (TYPE_MS_PER_CHAR + DELETE_MS_PER_CHAR) + HOLD_MS;
    }

    private static void renderPopup(class_332 gfx, class_9779 tickCounter) {
        if (popupText == null) return;
        class_310 mc = class_310.method_1551();
        // Hidden while the HUD is hidden, but the timer keeps running so the popup can expire
        // unseen.
        if (mc.field_1690.field_1842) return;

        long t = System.currentTimeMillis() - popupStart;
        int len = popupText.length();
        // For "+25", typing ends at 165 ms and holding at 1265 ms; deleting then removes one char
        // every 40 ms.
        long typeEnd = len * TYPE_MS_PER_CHAR;
        long holdEnd = typeEnd + HOLD_MS;

        int shown;
        if (t < typeEnd) {
            shown = (int) (t / TYPE_MS_PER_CHAR) + 1;   // typing — reveal one char per TYPE_MS_PER_CHAR
        } else if (t < holdEnd) {
            shown = len;                                 // holding the full string
        } else {
            shown = len - (int) ((t - holdEnd) / DELETE_MS_PER_CHAR); // deleting from the end
            // Clearing the text here is what finally frees the popup; nothing else expires it.
            if (shown <= 0) { popupText = null; return; }
        }
        // Caps the reveal at the text length.
        shown = Math.min(len, shown);

        // Just below and to the right of the screen centre.
        int x = gfx.method_51421() / 2 + 8;
        int y = gfx.method_51443() / 2 + 6;
        // drawShadow=true keeps it legible over any background.
        gfx.method_51433(mc.field_1772, popupText.substring(0, shown), x, y, 0xFFFFFFFF, true);
    }
}
