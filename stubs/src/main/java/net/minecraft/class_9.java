// Stand-in for Minecraft's PathNode (class_9): a block position on a path.
package net.minecraft;

public class class_9 {
    public int field_40;
    public int field_38;
}
