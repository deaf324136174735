// Stand-in for Minecraft's LightmapTextureManager (class_765): binding the lightmap is GL work and does nothing.
package net.minecraft;

public class class_765 {
    public void method_3316() {
    }

    public void method_3315() {
    }
}
