// Stand-in for Minecraft's GameRenderer (class_757): the camera, set up each frame on the player, the lightmap and the view distance.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_COLOR_PROGRAM = new class_5944("position_color");
    private static final class_5944 PARTICLE_PROGRAM = new class_5944("particle");
    private final class_4184 camera = new class_4184();
    private final class_765 lightmapTextureManager = new class_765();
    /**
     * Fixed at 12 chunks, unlike Minecraft, which takes it from the render distance option.
     */
    private final float viewDistance = 12 * 16;

    public static class_5944 method_34540() {
        return POSITION_COLOR_PROGRAM;
    }

    public static class_5944 method_34546() {
        return PARTICLE_PROGRAM;
    }

    /** A frame: with a world, its render (method_3188) first sets the camera up on the player; nothing is drawn. */
    public void method_3192(class_9779 tickCounter, boolean tick) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null && client.field_1724 != null) {
            camera.method_19321(client.field_1687, client.field_1724, false, false, tickCounter.method_60637(true));
        }
    }

    public class_4184 method_19418() {
        return camera;
    }

    public class_765 method_22974() {
        return lightmapTextureManager;
    }

    /** Four times the view distance in blocks. */
    public float method_32796() {
        return viewDistance * 4.0F;
    }
}
