// Stand-in for JourneyMap's MapRenderer: draws the map terrain; drawing does nothing.
package journeymap.client.render.map;

import net.minecraft.class_332;
import net.minecraft.class_4597;

public class MapRenderer {
    public void render(class_332 graphics, class_4597.class_4598 buffers, double x, double z, float scale, boolean rotate) {
    }
}
