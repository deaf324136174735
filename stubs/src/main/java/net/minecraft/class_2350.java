// Stand-in for Minecraft's Direction (class_2350): the six directions, only what the mod uses.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0, -1),
    field_11036(0, 1, 0, -1),
    field_11043(0, 0, -1, 2),
    field_11035(0, 0, 1, 0),
    field_11039(-1, 0, 0, 1),
    field_11034(1, 0, 0, 3);

    private final int dx, dy, dz, horizontal;

    class_2350(int dx, int dy, int dz, int horizontal) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.horizontal = horizontal;
    }

    public int method_10148() {
        return dx;
    }

    public int method_10164() {
        return dy;
    }

    public int method_10165() {
        return dz;
    }

    public class_2351 method_10166() {
        return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    public class_2350 method_10153() {
        for (class_2350 d : values()) {
            if (d.dx == -dx && d.dy == -dy && d.dz == -dz) {
                return d;
            }
        }
        throw new IllegalStateException();
    }

    /** The yaw in degrees: south 0, west 90, north 180, east 270. */
    public float method_10144() {
        return (horizontal & 3) * 90.0F;
    }

    /** Horizontal direction for a yaw in degrees. */
    static class_2350 standInFromYaw(double yaw) {
        int i = class_3532.method_15357(yaw / 90.0 + 0.5) & 3;
        return i == 0 ? field_11035 : i == 1 ? field_11039 : i == 2 ? field_11043 : field_11034;
    }

    /** Direction.Axis. */
    public enum class_2351 {
        field_11048, field_11052, field_11051
    }
}
