// Stand-in for Minecraft's RailShape (class_2768): the ten rail shapes.
package net.minecraft;

public enum class_2768 {
    field_12665, field_12674, field_12667, field_12666, field_12670, field_12668,
    field_12664, field_12671, field_12672, field_12663
}
