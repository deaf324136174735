// Stand-in for Minecraft's BlockMirror (class_2415): none, left-right or front-back.
package net.minecraft;

public enum class_2415 {
    field_11302, field_11300, field_11301;

    /** The rotation that mirrors the direction: a half turn when the direction lies across the mirror. */
    public class_2470 method_10345(class_2350 direction) {
        class_2350.class_2351 axis = direction.method_10166();
        boolean flips = (this == field_11300 && axis == class_2350.class_2351.field_11051)
                || (this == field_11301 && axis == class_2350.class_2351.field_11048);
        return flips ? class_2470.field_11464 : class_2470.field_11467;
    }
}
