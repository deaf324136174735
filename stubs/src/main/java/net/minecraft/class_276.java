// Stand-in for Minecraft's Framebuffer (class_276): binding and reading are GL work and do nothing.
package net.minecraft;

public abstract class class_276 {
    public void method_35610() {
    }
}
