// Stand-in for Xaero world map's MapElementRenderHandler: draws the map's elements; drawing does nothing, the hovered element stays.
package xaero.map.element;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4597;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.map.gui.GuiMap;

public class MapElementRenderHandler {
    public HoveredMapElementHolder<?, ?> render(GuiMap map, class_332 graphics, class_4597.class_4598 buffers,
            MultiTextureRenderTypeRendererProvider rendererProvider, double cameraX, double cameraZ, int width,
            int height, double screenSizeBasedScale, double scale, double playerDimDiv, double mouseX, double mouseZ,
            float brightness, boolean cave, HoveredMapElementHolder<?, ?> oldHovered, class_310 mc, float partialTicks) {
        return oldHovered;
    }
}
