// Stand-in for Xaero world map's WaypointRenderContext: named by a mixin handler, no members needed.
package xaero.map.mods.gui;

public class WaypointRenderContext {
}
