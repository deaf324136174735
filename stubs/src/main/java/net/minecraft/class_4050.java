// Stand-in for Minecraft's EntityPose (class_4050): the poses the mod names (standing, crouching).
package net.minecraft;

public enum class_4050 {
    /**
     * Two poses only, so ordinals differ from Minecraft's EntityPose.
     */
    field_18076,
    field_18081
}
