// Stand-in for Minecraft's State (class_2688): an owner plus a value for each of its properties.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_2688<O, S> {
    protected final O field_24739;
    private final Map<class_2769<?>, Comparable<?>> values;
    private final class_2689<O, S> manager;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values, class_2689<O, S> manager) {
        this.field_24739 = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        this.manager = manager;
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        }
        return property.method_11902().cast(v);
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        }
        // There is no check that the value is one the property allows; Minecraft throws
        // IllegalArgumentException for such a value, but this stub makes a state anyway.
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return manager.standInState(changed);
    }

    @Override
    public String toString() {
        return field_24739 + (values.isEmpty() ? "" : values.toString());
    }
}
