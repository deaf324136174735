// Stand-in for JourneyMap's MapState: a mixin target, no members needed.
package journeymap.client.model.map;

public class MapState {
}
