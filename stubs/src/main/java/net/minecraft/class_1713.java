// Stand-in for Minecraft's SlotActionType (class_1713): the slot actions the mod uses.
package net.minecraft;

public enum class_1713 {
    field_7791
}
