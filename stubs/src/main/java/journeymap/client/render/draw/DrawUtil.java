// Stand-in for JourneyMap's DrawUtil: draws a filled rectangle; drawing does nothing.
package journeymap.client.render.draw;

import net.minecraft.class_332;
import net.minecraft.class_4588;

public final class DrawUtil {
    private DrawUtil() {
    }

    public static void drawRectangle(class_332 graphics, class_4588 buffer, double x, double y, double width, double height,
                                     int color, float alpha) {
    }
}
