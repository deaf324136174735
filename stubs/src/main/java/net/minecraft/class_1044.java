// Stand-in for Minecraft's AbstractTexture (class_1044): a texture the texture manager keeps.
package net.minecraft;

public abstract class class_1044 {
}
