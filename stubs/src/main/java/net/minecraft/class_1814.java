// Stand-in for Minecraft's Rarity (class_1814): the rarities the mod uses.
package net.minecraft;

public enum class_1814 {
    field_8906, field_8903
}
