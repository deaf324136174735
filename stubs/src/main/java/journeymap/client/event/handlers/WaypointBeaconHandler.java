// Stand-in for JourneyMap's WaypointBeaconHandler: draws the waypoint beacons; drawing does nothing.
package journeymap.client.event.handlers;

import net.minecraft.class_332;

public class WaypointBeaconHandler {
    public void onRenderWaypoints(class_332 graphics, boolean signText) {
    }
}
