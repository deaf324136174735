/*
 * Keeps each player's ODM skill progress in saved world data: an XP balance, the skills bought and
 * the skills switched off, keyed by player UUID. The tag constructor and method_75 read and write
 * the same "players" list, so the two must change together. Mutators fetch or create the player's
 * Entry, check their rule, change it and then call method_80. The static get(MinecraftServer) is
 * the shared access point that loads or creates the single instance.
 */
package daot;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class OdmSkillData extends class_18 {
    private static final String DATA_NAME = "dannys_aot_odm_skills";

    /**
     * LinkedHashSet keeps insertion order, so saved lists come back in the order skills were
     * unlocked or disabled.
     */
    public static final class Entry {
        public int xp;
        public final Set<String> unlocked = new LinkedHashSet<>();
        public final Set<String> disabled = new LinkedHashSet<>();

        /**
         * An id in disabled counts only alongside unlocked; a disabled id that was never unlocked
         * is still inactive.
         */
        public boolean isActive(OdmSkill skill) {
            return unlocked.contains(skill.id) && !disabled.contains(skill.id);
        }
    }

    private final Map<UUID, Entry> players = new HashMap<>();

    public OdmSkillData() {
    }

    private OdmSkillData(class_2487 tag, class_7225.class_7874 provider) {
        // Type 10 asks for a list of compound tags and type 8 below for string tags, matching what
        // method_75 and writeSet write.
        class_2499 list = tag.method_10554("players", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 p = list.method_10602(i);
            Entry entry = new Entry();
            entry.xp = p.method_10550("xp");
            readSet(p.method_10554("unlocked", 8), entry.unlocked);
            readSet(p.method_10554("disabled", 8), entry.disabled);
            players.put(p.method_25926("uuid"), entry);
        }
    }

    private static void readSet(class_2499 list, Set<String> into) {
        for (int i = 0; i < list.size(); i++) {
            into.add(list.method_10608(i));
        }
    }

    private static class_2499 writeSet(Set<String> set) {
        class_2499 list = new class_2499();
        for (String s : set) {
            list.add(class_2519.method_23256(s));
        }
        return list;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, Entry> e : players.entrySet()) {
            class_2487 p = new class_2487();
            p.method_25927("uuid", e.getKey());
            p.method_10569("xp", e.getValue().xp);
            p.method_10566("unlocked", writeSet(e.getValue().unlocked));
            p.method_10566("disabled", writeSet(e.getValue().disabled));
            list.add(p);
        }
        tag.method_10566("players", list);
        return tag;
    }

    public Entry get(UUID uuid) {
        // Creates an empty Entry on first lookup but does not call method_80, so a bare read
        // leaves nothing new flagged.
        return players.computeIfAbsent(uuid, k -> new Entry());
    }

    public void addXp(UUID uuid, int amount) {
        Entry entry = get(uuid);
        // Adding in long and capping prevents wraparound: xp 2,147,483,000 plus 1000 gives
        // 2,147,483,647, not a negative value.
        entry.xp = (int) Math.min(Integer.MAX_VALUE, (long) entry.xp + amount);
        method_80();
    }

    public boolean unlock(UUID uuid, OdmSkill skill) {
        Entry entry = get(uuid);
        // Fails with no change when already unlocked or short of XP; for example cost 50 with 40
        // XP returns false.
        if (entry.unlocked.contains(skill.id) || entry.xp < skill.cost) {
            return false;
        }
        entry.xp -= skill.cost;
        entry.unlocked.add(skill.id);
        // Clearing any leftover disabled flag makes a fresh unlock start out active.
        entry.disabled.remove(skill.id);
        method_80();
        return true;
    }

    public boolean setEnabled(UUID uuid, OdmSkill skill, boolean enabled) {
        Entry entry = get(uuid);
        // Only unlocked skills can be toggled, so disabled never gains ids that were not bought.
        if (!entry.unlocked.contains(skill.id)) {
            return false;
        }
        if (enabled) {
            entry.disabled.remove(skill.id);
        } else {
            entry.disabled.add(skill.id);
        }
        method_80();
        return true;
    }

    public static OdmSkillData get(MinecraftServer server) {
        // The two constructor references either build an empty instance or load one from the saved
        // tag, stored under DATA_NAME.
        return server.method_30002().method_17983().method_17924(
                new net.minecraft.class_18.class_8645<>(
                        OdmSkillData::new,
                        OdmSkillData::new,
                        null),
                DATA_NAME);
    }
}
