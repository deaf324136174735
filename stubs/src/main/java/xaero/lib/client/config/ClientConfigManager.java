// Stand-in for Xaero's ClientConfigManager: the effective value of each option, as set.
package xaero.lib.client.config;

import java.util.HashMap;
import java.util.Map;

import xaero.lib.common.config.option.ConfigOption;

public class ClientConfigManager {
    private final Map<ConfigOption<?>, Object> values = new HashMap<>();

    public Object getEffective(ConfigOption<?> option) {
        return values.get(option);
    }
}
