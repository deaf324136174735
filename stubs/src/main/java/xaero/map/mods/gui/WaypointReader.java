// Stand-in for Xaero world map's WaypointReader: whether a waypoint is left off the map; none is by its own settings here.
package xaero.map.mods.gui;

public class WaypointReader {
    public boolean isHidden(Waypoint waypoint, WaypointRenderContext context) {
        return false;
    }
}
