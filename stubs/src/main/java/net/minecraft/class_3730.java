// Stand-in for Minecraft's SpawnReason (class_3730): the spawn reasons the mod names, and the natural spawner's.
package net.minecraft;

public enum class_3730 {
    /**
     * Five constants only; Minecraft's SpawnReason has more, so ordinals differ.
     */
    field_16459,
    field_16462,
    field_16465,
    field_16467,
    field_16468
}
