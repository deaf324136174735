// Stand-in for Minecraft's MathHelper (class_3532): only what the mod uses.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /**
     * Here sin and cos are exact Math.sin and Math.cos, but the game's versions read a precomputed
     * lookup table, so results can differ slightly.
     */
    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    public static float method_15355(float value) {
        return (float) Math.sqrt(value);
    }

    public static double method_33723(double n) {
        return n * n;
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /**
     * Here this is exact Math.atan2, but the game's version is a faster table-based approximation.
     */
    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }

    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) {
            d -= 360.0;
        }
        if (d < -180.0) {
            d += 360.0;
        }
        return d;
    }

    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }

    public static float method_20306(float value, float mean, float delta) {
        float f = method_15393(value - mean);
        return mean + method_15363(f, -delta, delta);
    }

    public static int method_15369(float hue, float saturation, float value) {
        java.awt.Color c = java.awt.Color.getHSBColor(hue, saturation, value);
        return c.getRGB() & 0xFFFFFF;
    }
}
