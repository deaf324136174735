// Stand-in for Minecraft's Transformation (class_804): rotation in degrees, translation and scale applied to a matrix stack.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_804 {
    public static final class_804 field_4284 = new class_804(new Vector3f(), new Vector3f(), new Vector3f(1, 1, 1));
    public final Vector3f field_4287;
    public final Vector3f field_4286;
    public final Vector3f field_4285;

    public class_804(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.field_4287 = new Vector3f(rotation);
        this.field_4286 = new Vector3f(translation);
        this.field_4285 = new Vector3f(scale);
    }

    /** Applies it, mirrored across x for the left hand. */
    public void method_23075(boolean leftHanded, class_4587 matrices) {
        if (this == field_4284) {
            return;
        }
        float side = leftHanded ? -1.0F : 1.0F;
        matrices.method_46416(side * field_4286.x, field_4286.y, field_4286.z);
        float rad = (float) Math.PI / 180F;
        matrices.method_22907(new Quaternionf().rotationXYZ(field_4287.x * rad, side * field_4287.y * rad, side * field_4287.z * rad));
        matrices.method_22905(field_4285.x, field_4285.y, field_4285.z);
    }
}
