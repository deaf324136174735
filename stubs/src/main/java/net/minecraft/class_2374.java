// Stand-in for Minecraft's Position (class_2374): a point with x, y and z.
package net.minecraft;

public interface class_2374 {
    double method_10216();

    double method_10214();

    double method_10215();
}
