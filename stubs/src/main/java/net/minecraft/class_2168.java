// Stand-in for Minecraft's ServerCommandSource (class_2168): holds its output, only what the mod uses.
package net.minecraft;

public class class_2168 {
    private class_2165 field_9819;
}
