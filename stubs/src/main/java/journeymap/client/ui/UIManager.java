// Stand-in for JourneyMap's UIManager: draws the waypoint decorations; drawing does nothing.
package journeymap.client.ui;

import net.minecraft.class_332;

public class UIManager {
    public void drawWaypointDecorations(class_332 graphics) {
    }
}
