// Stand-in for Minecraft's SoundCategory (class_3419): the sound categories the mod uses.
package net.minecraft;

public enum class_3419 {
    /**
     * Five constants only; Minecraft's SoundCategory has more, so ordinals differ.
     */
    field_15250, field_15245, field_15251, field_15254, field_15248
}
