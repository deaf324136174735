// Stand-in for Minecraft's ServerCommandSource (class_2168): holds its output, only what the mod uses.
package net.minecraft;

public class class_2168 {
    private final class_2165 field_9819;

    public class_2168(class_2165 output) {
        this.field_9819 = output;
    }
}
