// Stand-in for Minecraft's Perspective (class_5498): only the first-person view the mod names.
package net.minecraft;

public enum class_5498 {
    field_26664
}
