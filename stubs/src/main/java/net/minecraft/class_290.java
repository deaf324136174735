// Stand-in for Minecraft's VertexFormats (class_290): the formats the mod names.
package net.minecraft;

public class class_290 {
    public static final class_293 field_1576 = new class_293("position_color");
    public static final class_293 field_1584 = new class_293("position_texture_color_light");
}
