// Stand-in for Xaero world map's WaypointReader: a mixin target, no members needed.
package xaero.map.mods.gui;

public class WaypointReader {
}
