// Stand-in for Minecraft's Vec3d (class_243): an immutable vector, only what the mod uses.
package net.minecraft;

public class class_243 implements class_2374 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    @Override
    public double method_10216() {
        return field_1352;
    }

    @Override
    public double method_10214() {
        return field_1351;
    }

    @Override
    public double method_10215() {
        return field_1350;
    }

    public class_243(org.joml.Vector3fc v) {
        this(v.x(), v.y(), v.z());
    }

    public static class_243 method_24953(class_2382 v) {
        return new class_243(v.method_10263() + 0.5, v.method_10264() + 0.5, v.method_10260() + 0.5);
    }

    public static class_243 method_24955(class_2382 v) {
        return new class_243(v.method_10263() + 0.5, v.method_10264(), v.method_10260() + 0.5);
    }

    public static class_243 method_1030(float pitch, float yaw) {
        float f = class_3532.method_15362(-yaw * (float) (Math.PI / 180.0) - (float) Math.PI);
        float g = class_3532.method_15374(-yaw * (float) (Math.PI / 180.0) - (float) Math.PI);
        float h = -class_3532.method_15362(-pitch * (float) (Math.PI / 180.0));
        float i = class_3532.method_15374(-pitch * (float) (Math.PI / 180.0));
        return new class_243(g * h, i, f * h);
    }

    public class_243 method_1029() {
        double d = Math.sqrt(field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350);
        return d < 1.0E-5 ? field_1353 : new class_243(field_1352 / d, field_1351 / d, field_1350 / d);
    }

    public class_243 method_22882() {
        return method_1021(-1.0);
    }

    public double method_1027() {
        return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350;
    }

    public double method_1033() {
        return Math.sqrt(method_1027());
    }

    public double method_37268() {
        return field_1352 * field_1352 + field_1350 * field_1350;
    }

    public double method_37267() {
        return Math.sqrt(method_37268());
    }

    public class_243 method_1019(class_243 v) {
        return method_1031(v.field_1352, v.field_1351, v.field_1350);
    }

    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    public class_243 method_1020(class_243 v) {
        return method_1023(v.field_1352, v.field_1351, v.field_1350);
    }

    public class_243 method_1023(double x, double y, double z) {
        return method_1031(-x, -y, -z);
    }

    public class_243 method_1036(class_243 v) {
        return new class_243(field_1351 * v.field_1350 - field_1350 * v.field_1351,
                field_1350 * v.field_1352 - field_1352 * v.field_1350,
                field_1352 * v.field_1351 - field_1351 * v.field_1352);
    }

    public double method_1026(class_243 v) {
        return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350;
    }

    public double method_1022(class_243 v) {
        return Math.sqrt(method_1025(v));
    }

    public double method_1025(class_243 v) {
        return method_1028(v.field_1352, v.field_1351, v.field_1350);
    }

    public double method_1028(double x, double y, double z) {
        double dx = x - field_1352, dy = y - field_1351, dz = z - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public class_243 method_35590(class_243 to, double delta) {
        return new class_243(class_3532.method_16436(delta, field_1352, to.field_1352),
                class_3532.method_16436(delta, field_1351, to.field_1351),
                class_3532.method_16436(delta, field_1350, to.field_1350));
    }

    public class_243 method_1021(double f) {
        return method_18805(f, f, f);
    }

    public class_243 method_18805(double x, double y, double z) {
        return new class_243(field_1352 * x, field_1351 * y, field_1350 * z);
    }

    public class_243 method_1024(float angle) {
        float c = class_3532.method_15362(angle);
        float s = class_3532.method_15374(angle);
        return new class_243(field_1352 * c + field_1350 * s, field_1351, field_1350 * c - field_1352 * s);
    }

    /**
     * Coordinates compare with ==, so 0.0 equals -0.0 and a NaN coordinate never equals itself;
     * the game's Vec3d compares each coordinate with Double.compare, which reverses both cases.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(field_1352) * 31 * 31 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350);
    }

    @Override
    public String toString() {
        return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
    }
}
