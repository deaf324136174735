// Stand-in for Minecraft's EntityDimensions (class_4048): width, height, eye height and whether fixed.
package net.minecraft;

public final class class_4048 {
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final boolean fixed;

    /**
     * Unlike Minecraft's EntityDimensions, no entity attachment points are kept, so scaling and
     * the eye-height copy carry none.
     */
    private class_4048(float width, float height, float eyeHeight, boolean fixed) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.fixed = fixed;
    }

    public class_4048(float width, float height, boolean fixed) {
        this(width, height, height * 0.85F, fixed);
    }

    public static class_4048 method_18384(float width, float height) {
        return new class_4048(width, height, false);
    }

    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height, true);
    }

    public class_4048 method_18383(float ratio) {
        return fixed || ratio == 1.0F ? this : new class_4048(width * ratio, height * ratio, eyeHeight * ratio, false);
    }

    public class_4048 method_55685(float eyeHeight) {
        return new class_4048(width, height, eyeHeight, fixed);
    }

    public class_238 method_30231(double x, double y, double z) {
        float half = width / 2.0F;
        return new class_238(x - half, y, z - half, x + half, y + height, z + half);
    }

    float standInWidth() {
        return width;
    }

    float standInHeight() {
        return height;
    }

    float standInEyeHeight() {
        return eyeHeight;
    }
}
