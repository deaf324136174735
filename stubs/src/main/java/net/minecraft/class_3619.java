// Stand-in for Minecraft's PistonBehavior (class_3619): how pistons treat a block.
package net.minecraft;

public enum class_3619 {
    /**
     * Two constants only, where Minecraft's PistonBehavior has five, so ordinals differ.
     */
    field_15974, field_15972
}
