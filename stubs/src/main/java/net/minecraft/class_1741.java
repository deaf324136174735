// Stand-in for Minecraft's ArmorMaterial (class_1741): a material the registry holds; its values are not read.
package net.minecraft;

public final class class_1741 {
}
