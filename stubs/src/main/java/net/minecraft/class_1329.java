// Stand-in for Minecraft's ClampedEntityAttribute (class_1329): an attribute kept between a minimum and a maximum.
package net.minecraft;

public class class_1329 extends class_1320 {
    private final double minValue;
    private final double maxValue;

    /**
     * Unlike the game, which throws on a minimum above the maximum or a default outside them, this
     * stub checks no range.
     */
    public class_1329(String translationKey, double fallback, double min, double max) {
        super(translationKey, fallback);
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public double method_6165(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
