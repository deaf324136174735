// Stand-in for Minecraft's LocalDifficulty (class_1266): the difficulty at a place; difficulty is not rebuilt.
package net.minecraft;

public class class_1266 {
}
