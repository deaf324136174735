// Stand-in for Minecraft's Vec3i (class_2382): an integer vector, only what the mod uses.
package net.minecraft;

public class class_2382 implements Comparable<class_2382> {
    private int x;
    private int y;
    private int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    /** Sets the coordinates; only the mutable block position calls it. */
    protected void standInSet(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean method_19771(class_2382 other, double distance) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(class_2382 o) {
        return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
    }

    /**
     * The game prints the simple class name followed by {x=1, y=2, z=3}; this stub prints only [1,
     * 2, 3].
     */
    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
