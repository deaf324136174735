// Stand-in for Minecraft's Property (class_2769): a named block-state property with its values.
package net.minecraft;

import java.util.Collection;
import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected class_2769(String name, Class<T> type, Collection<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    public Class<T> method_11902() {
        return type;
    }

    public Collection<T> method_11898() {
        return values;
    }

    /**
     * This gives the bare name, whereas Minecraft's Property also prints its class and values.
     */
    @Override
    public String toString() {
        return name;
    }
}
