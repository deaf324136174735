// Stand-in for Minecraft's RotationAxis (class_7833): makes JOML quaternions about an axis, only what the mod uses.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface class_7833 {
    class_7833 field_40714 = rad -> new Quaternionf().rotationAxis(rad, new Vector3f(1, 0, 0));
    class_7833 field_40716 = rad -> new Quaternionf().rotationAxis(rad, new Vector3f(0, 1, 0));
    class_7833 field_40718 = rad -> new Quaternionf().rotationAxis(rad, new Vector3f(0, 0, 1));

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation(degrees * (float) (Math.PI / 180.0));
    }
}
