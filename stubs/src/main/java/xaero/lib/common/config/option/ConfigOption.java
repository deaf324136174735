// Stand-in for Xaero's ConfigOption: a config option with a value of type T, compared by identity.
package xaero.lib.common.config.option;

public class ConfigOption<T> {
}
