package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/** Each player's bloodline, saved with the server's main level; a player without one has none (null). */
public class BloodlineData extends class_18 {
    private static final String DATA_NAME = "dannys_aot_bloodlines";

    private final Map<UUID, BloodlineType> bloodlines = new HashMap<>();

    public BloodlineData() {
    }

    /** Type 10 selects compound entries; a name no longer in BloodlineType is dropped. */
    private BloodlineData(class_2487 tag, class_7225.class_7874 provider) {
        class_2499 list = tag.method_10554("players", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 p = list.method_10602(i);
            try {
                // valueOf needs the exact constant name that method_75 writes. A duplicate UUID
                // keeps the later entry.
                bloodlines.put(p.method_25926("uuid"), BloodlineType.valueOf(p.method_10558("bloodline")));
            } catch (IllegalArgumentException unknown) {
                // skipped
            }
        }
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, BloodlineType> e : bloodlines.entrySet()) {
            class_2487 p = new class_2487();
            p.method_25927("uuid", e.getKey());
            // Bloodlines are saved by constant name, so renaming a BloodlineType drops that
            // bloodline for its players on the next load.
            p.method_10582("bloodline", e.getValue().name());
            list.add(p);
        }
        tag.method_10566("players", list);
        return tag;
    }

    /** The player's bloodline, as getRealBloodline: nothing stands in for a player's own. */
    public BloodlineType getBloodline(UUID uuid) {
        return getRealBloodline(uuid);
    }

    /** The stored bloodline; null for none. */
    public BloodlineType getRealBloodline(UUID uuid) {
        // Null for a player with no entry.
        return bloodlines.get(uuid);
    }

    public static BloodlineData get(MinecraftServer server) {
        // The data is kept in the main level's storage under DATA_NAME, whichever dimension the
        // caller is in.
        return server.method_30002().method_17983().method_17924(
                new class_18.class_8645<>(BloodlineData::new, BloodlineData::new, null), DATA_NAME);
    }
}
