// Stand-in for Xaero world map's SupportXaeroMinimap: a mixin target, no members needed.
package xaero.map.mods;

public class SupportXaeroMinimap {
}
