// Stand-in for Minecraft's Window (class_1041): a handle and sizes (the game's default 854x480); the scaled size is the framebuffer size.
package net.minecraft;

public final class class_1041 {
    private long handle;
    private int framebufferWidth = 854;
    private int framebufferHeight = 480;

    public long method_4490() {
        return handle;
    }

    public int method_4489() {
        return framebufferWidth;
    }

    public int method_4506() {
        return framebufferHeight;
    }

    /**
     * The game divides by the GUI scale factor, rounding up.
     */
    public int method_4486() {
        return framebufferWidth;
    }

    public int method_4502() {
        return framebufferHeight;
    }
}
