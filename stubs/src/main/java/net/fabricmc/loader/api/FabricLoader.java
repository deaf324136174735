// Stand-in for Fabric Loader's FabricLoader: which mods are loaded, by id.
package net.fabricmc.loader.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return StandInLoader.INSTANCE;
    }

    boolean isModLoaded(String id);

    /** The stand-in's mod list: the mod the example launches, plus any the launcher adds. */
    final class StandInLoader implements FabricLoader {
        static final StandInLoader INSTANCE = new StandInLoader();
        public static final Set<String> MODS = ConcurrentHashMap.newKeySet();

        @Override
        public boolean isModLoaded(String id) {
            // Only ids added to MODS count here, so "minecraft" and "fabricloader" are not loaded
            // unless added, unlike in Fabric Loader.
            return MODS.contains(id);
        }
    }
}
