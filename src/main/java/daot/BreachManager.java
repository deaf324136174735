package daot;

import daot.world.ParadisChunkGenerator;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** The Paradis districts whose wall has been breached, saved with the server's main world. */
public class BreachManager extends class_18 {
    private static final String DATA_NAME = "dannys_aot_breaches";
    private static final class_5321<class_1937> PARADIS = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60655("dannys-aot", "paradis"));

    private final Set<Integer> breachedDistricts = new HashSet<>();

    public BreachManager() {
    }

    private BreachManager(class_2487 tag, class_7225.class_7874 provider) {
        // Restores the district indices that method_75 writes under Breached.
        for (int district : tag.method_10561("Breached")) breachedDistricts.add(district);
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        // Written as an int array; the set's iteration order is not kept.
        tag.method_10539("Breached", breachedDistricts.stream().mapToInt(Integer::intValue).toArray());
        return tag;
    }

    /** The breached district indices (see ParadisChunkGenerator.districtIndexAt). */
    public Set<Integer> getBreachedDistricts() {
        // This is the live set, not a copy, so changes to it change the saved state.
        return breachedDistricts;
    }

    public static BreachManager get(MinecraftServer server) {
        // The data is kept in the main level's storage under DATA_NAME, whichever dimension the
        // caller is in.
        return server.method_30002().method_17983().method_17924(
                new class_18.class_8645<>(BreachManager::new, BreachManager::new, null), DATA_NAME);
    }

    /**
     * In the Paradis dimension, while DMNK is active, titans do not spawn naturally inside a district
     * whose wall still stands; everywhere else the usual spawn rules decide.
     */
    public static boolean isNaturalSpawnAllowed(class_1299<?> type, class_5425 level, int x, int z) {
        class_3218 world = level.method_8410();
        // In any other dimension, or with DMNK off, this allows the spawn and the usual rules
        // decide.
        if (!ParadisChunkGenerator.isDmnkActive() || !world.method_27983().equals(PARADIS)) return true;
        int district = ParadisChunkGenerator.districtIndexAt(x, z);
        // A negative index means the point lies in no district, so spawning there is allowed.
        return district < 0 || get(world.method_8503()).getBreachedDistricts().contains(district);
    }
}
