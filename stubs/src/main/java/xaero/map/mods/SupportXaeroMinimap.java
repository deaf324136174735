// Stand-in for Xaero world map's SupportXaeroMinimap: draws the waypoints menu; drawing does nothing, the hovered element stays.
package xaero.map.mods;

import net.minecraft.class_310;
import net.minecraft.class_332;
import xaero.map.element.HoveredMapElementHolder;
import xaero.map.gui.GuiMap;

public class SupportXaeroMinimap {
    public HoveredMapElementHolder<?, ?> renderWaypointsMenu(class_332 graphics, GuiMap map, double scale, int guiWidth,
            int guiHeight, int mouseX, int mouseY, boolean mouseDown, boolean overMenu,
            HoveredMapElementHolder<?, ?> hoveredClickable, class_310 mc) {
        return hoveredClickable;
    }
}
