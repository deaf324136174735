// Stand-in for Xaero world map's WorldMapProfiledConfigOptions: the one option the mod reads.
package xaero.map.common.config.option;

import xaero.lib.common.config.option.ConfigOption;

public final class WorldMapProfiledConfigOptions {
    public static final ConfigOption<Boolean> COORDINATES = new ConfigOption<>();

    private WorldMapProfiledConfigOptions() {
    }
}
