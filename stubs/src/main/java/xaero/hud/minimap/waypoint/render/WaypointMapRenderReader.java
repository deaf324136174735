// Stand-in for Xaero minimap's WaypointMapRenderReader: whether a waypoint is left off the map; none is by its own settings here.
package xaero.hud.minimap.waypoint.render;

import xaero.common.minimap.waypoints.Waypoint;

public class WaypointMapRenderReader {
    public boolean isHidden(Waypoint waypoint, WaypointMapRenderContext context) {
        return false;
    }
}
