// Stand-in for Minecraft's BuiltBuffer (class_9801): what a buffer builder built; nothing is uploaded or read back.
package net.minecraft;

public class class_9801 {
}
