// Stand-in for JourneyMap's MiniMap: a mixin target, no members needed.
package journeymap.client.ui.minimap;

public class MiniMap {
}
