// Stand-in for Minecraft's HeightLimitView (class_5539): the world's lowest block y.
package net.minecraft;

public interface class_5539 {
    int method_31607();
}
