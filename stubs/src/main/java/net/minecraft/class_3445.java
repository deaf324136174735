// Stand-in for Minecraft's Stat (class_3445): a stat type and the value it counts for.
package net.minecraft;

public record class_3445<T>(class_3448<T> type, T value) {
    public class_3448<T> method_14949() {
        return type;
    }

    public T method_14951() {
        return value;
    }
}
