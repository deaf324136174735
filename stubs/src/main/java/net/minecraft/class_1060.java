// Stand-in for Minecraft's TextureManager (class_1060): textures are not loaded.
package net.minecraft;

public class class_1060 {
}
