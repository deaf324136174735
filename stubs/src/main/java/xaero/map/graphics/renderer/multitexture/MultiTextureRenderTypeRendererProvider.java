// Stand-in for Xaero world map's MultiTextureRenderTypeRendererProvider: named by the map element render call.
package xaero.map.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}
