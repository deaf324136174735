// Stand-in for Minecraft's BlockRotation (class_2470): quarter turns about the vertical axis.
package net.minecraft;

public enum class_2470 {
    field_11467(0), field_11463(1), field_11464(2), field_11465(3);

    private final int quarters;

    class_2470(int quarters) {
        this.quarters = quarters;
    }

    /** Turns a horizontal direction clockwise (seen from above) by this rotation; up and down stay. */
    public class_2350 method_10503(class_2350 direction) {
        if (direction.method_10166() == class_2350.class_2351.field_11052) {
            return direction;
        }
        return class_2350.standInFromYaw(direction.method_10144() + 90.0 * quarters);
    }
}
