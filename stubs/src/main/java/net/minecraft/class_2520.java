// Stand-in for Minecraft's NbtElement (class_2520).
package net.minecraft;

public interface class_2520 {
    /** The NBT type id: 8 string, 9 list, 10 compound. */
    byte method_10711();
}
