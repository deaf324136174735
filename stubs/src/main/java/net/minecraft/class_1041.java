// Stand-in for Minecraft's Window (class_1041): a handle and sizes; the scaled size is the framebuffer size over the scale factor.
package net.minecraft;

public final class class_1041 {
    private final long handle;
    private int framebufferWidth;
    private int framebufferHeight;
    private double scaleFactor = 1.0;

    public class_1041(long handle, int framebufferWidth, int framebufferHeight) {
        this.handle = handle;
        this.framebufferWidth = framebufferWidth;
        this.framebufferHeight = framebufferHeight;
    }

    public long method_4490() {
        return handle;
    }

    public int method_4489() {
        return framebufferWidth;
    }

    public int method_4506() {
        return framebufferHeight;
    }

    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / scaleFactor);
    }

    public void method_15997(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
