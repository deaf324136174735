// Stand-in for Minecraft's Heightmap (class_2902).
package net.minecraft;

public class class_2902 {
    /** Heightmap.Type: the type the mod uses. */
    public enum class_2903 {
        field_13203
    }
}
