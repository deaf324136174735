// Stand-in for Minecraft's OrderedText (class_5481): a line of text laid out for drawing; the mod only passes it on.
package net.minecraft;

public interface class_5481 {
}
