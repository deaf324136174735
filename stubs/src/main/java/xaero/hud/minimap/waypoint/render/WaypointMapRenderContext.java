// Stand-in for Xaero minimap's WaypointMapRenderContext: named by a mixin handler, no members needed.
package xaero.hud.minimap.waypoint.render;

public class WaypointMapRenderContext {
}
