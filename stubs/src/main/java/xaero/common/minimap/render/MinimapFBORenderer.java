// Stand-in for Xaero's MinimapFBORenderer: the minimap's framebuffers; drawing the chunks into them does nothing.
package xaero.common.minimap.render;

import xaero.common.graphics.ImprovedFramebuffer;

public class MinimapFBORenderer {
    private ImprovedFramebuffer scalingFramebuffer;
    private ImprovedFramebuffer rotationFramebuffer;

    public void renderChunks() {
    }
}
