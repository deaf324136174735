// Stand-in for Minecraft's VoxelShape (class_265): a shape held as one box (or none), only what the mod uses.
package net.minecraft;

public class class_265 {
    private final class_238 box;

    class_265(class_238 box) {
        this.box = box;
    }

    static final class_265 EMPTY = new class_265(null);
    static final class_265 FULL_CUBE = new class_265(new class_238(0, 0, 0, 1, 1, 1));

    public boolean method_1110() {
        return box == null;
    }

    public double method_1105(class_2350.class_2351 axis) {
        if (box == null) {
            return Double.NEGATIVE_INFINITY;
        }
        return axis == class_2350.class_2351.field_11048 ? box.field_1320
                : axis == class_2350.class_2351.field_11052 ? box.field_1325 : box.field_1324;
    }
}
