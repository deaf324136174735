// Stand-in for Minecraft's BlockRenderView (class_1920): a block view the renderer reads.
package net.minecraft;

public interface class_1920 extends class_1922 {
}
