// Stand-in for Minecraft's Explosion (class_1927): blocks and entities are not hurt by the stand-in, and nothing reads it back.
package net.minecraft;

public class class_1927 {
}
