// Stand-in for JourneyMap's MapRenderer: named by a mixin handler, no members needed.
package journeymap.client.render.map;

public class MapRenderer {
}
