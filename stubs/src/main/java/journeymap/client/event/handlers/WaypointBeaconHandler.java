// Stand-in for JourneyMap's WaypointBeaconHandler: a mixin target, no members needed.
package journeymap.client.event.handlers;

public class WaypointBeaconHandler {
}
