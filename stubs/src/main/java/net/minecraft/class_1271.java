// Stand-in for Minecraft's TypedActionResult (class_1271): a result with a value; neither is read back.
package net.minecraft;

public class class_1271<T> {
    public static <T> class_1271<T> method_22427(T value) {
        return new class_1271<>();
    }

    public static <T> class_1271<T> method_22428(T value) {
        return new class_1271<>();
    }

    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>();
    }

    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>();
    }
}
