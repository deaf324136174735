// Stand-in for JourneyMap's MiniMap: draws the backdrop, the terrain and the overlays; drawing does nothing.
package journeymap.client.ui.minimap;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.render.map.MapRenderer;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4597;

public class MiniMap {
    private final MapRenderer mapRenderer = new MapRenderer();
    private int size = 128;
    private double centerX;
    private double centerZ;
    private float scale = 1f;

    public void drawMap(class_332 graphics, boolean preview) {
        class_4597.class_4598 buffers = class_310.method_1551().method_22940().method_23000();
        DrawUtil.drawRectangle(graphics, null, 0, 0, size, size, 0x000000, 0.5f);
        mapRenderer.render(graphics, buffers, centerX, centerZ, scale, false);
        drawOverlays(graphics, buffers, 0);
    }

    public void drawOverlays(class_332 graphics, class_4597 buffers, double mapZ) {
    }
}
