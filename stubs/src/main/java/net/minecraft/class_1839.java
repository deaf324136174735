// Stand-in for Minecraft's UseAction (class_1839): the actions the mod uses.
package net.minecraft;

public enum class_1839 {
    field_8952, field_8951
}
