// Stand-in for Xaero's ImprovedFramebuffer: a framebuffer the minimap binds; binding is GL work, so it does nothing here.
package xaero.common.graphics;

import net.minecraft.class_276;
import net.minecraft.class_310;

public class ImprovedFramebuffer extends class_276 {
    public void bindAsMainTarget(boolean setViewport) {
    }

    public void bindDefaultFramebuffer(class_310 client) {
    }
}
