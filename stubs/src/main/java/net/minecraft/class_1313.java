// Stand-in for Minecraft's MovementType (class_1313): the movement type the mod names (self).
package net.minecraft;

public enum class_1313 {
    /**
     * Only this one constant exists here; the game's MovementType has more.
     */
    field_6308
}
