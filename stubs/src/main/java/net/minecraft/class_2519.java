// Stand-in for Minecraft's NbtString (class_2519).
package net.minecraft;

/**
 * Unlike Minecraft's NbtString, which rejects a null value, this record accepts one.
 */
public record class_2519(String value) implements class_2520 {
    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    public byte method_10711() {
        return 8;
    }
}
