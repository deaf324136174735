// Stand-in for Xaero minimap's WaypointMapRenderReader: a mixin target, no members needed.
package xaero.hud.minimap.waypoint.render;

public class WaypointMapRenderReader {
}
