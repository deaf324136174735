// Stand-in for Xaero world map's GuiMap: the fullscreen map screen; it draws the map elements, the coordinates when the option is on, and the trail dots; drawing does nothing.
package xaero.map.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import xaero.lib.client.config.ClientConfigManager;
import xaero.map.common.config.option.WorldMapProfiledConfigOptions;
import xaero.map.element.HoveredMapElementHolder;
import xaero.map.element.MapElementRenderHandler;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

public class GuiMap extends class_437 {
    private final MapElementRenderHandler mapElementRenderHandler = new MapElementRenderHandler();
    private final MultiTextureRenderTypeRendererProvider rendererProvider = new MultiTextureRenderTypeRendererProvider();
    private final ClientConfigManager configManager = new ClientConfigManager();
    private HoveredMapElementHolder<?, ?> hovered;
    /**
     * Camera position and scale stay fixed in this stub, unlike Xaero's map screen, which pans and
     * zooms with the mouse.
     */
    private double cameraX;
    private double cameraZ;
    private double scale = 1;

    public GuiMap() {
        super(class_2561.method_43470("World Map"));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        class_310 mc = class_310.method_1551();
        hovered = mapElementRenderHandler.render(this, graphics, mc.method_22940().method_23000(), rendererProvider,
                cameraX, cameraZ, field_22789, field_22790, 1, scale, 1, mouseX, mouseY, 1f, false, hovered, mc, partialTick);
        if (Boolean.TRUE.equals(configManager.getEffective(WorldMapProfiledConfigOptions.COORDINATES))) {
            graphics.method_51433(field_22793, (int) cameraX + ", " + (int) cameraZ, 2, 2, 0xFFFFFFFF, true);
        }
        drawDotOnMap(graphics, cameraX, cameraZ);
    }

    public void drawDotOnMap(class_332 graphics, double x, double z) {
    }
}
