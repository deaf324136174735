// Stand-in for Minecraft's StateManager (class_2689): the properties of an owner and one state per combination of values.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S> {
    private final O owner;
    private final List<class_2769<?>> properties;
    private final Factory<O, S> factory;
    private final Map<Map<class_2769<?>, Comparable<?>>, S> states = new HashMap<>();

    /** How the owner makes a state from its values. */
    public interface Factory<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> values, class_2689<O, S> manager);
    }

    class_2689(O owner, List<class_2769<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        this.factory = factory;
    }

    /** The state whose values are each property's first value. */
    public S method_11664() {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> p : properties) {
            values.put(p, p.method_11898().iterator().next());
        }
        return standInState(values);
    }

    /** The one state for these values, so equal values give the same state object. */
    S standInState(Map<class_2769<?>, Comparable<?>> values) {
        return states.computeIfAbsent(new LinkedHashMap<>(values), v -> factory.create(owner, v, this));
    }

    /** StateManager.Builder. */
    public static class class_2690<O, S> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            for (class_2769<?> p : added) {
                // A property added twice is skipped here, unlike Minecraft, which throws on a
                // duplicate property name.
                if (!properties.contains(p)) {
                    properties.add(p);
                }
            }
            return this;
        }

        public class_2689<O, S> standInBuild(Factory<O, S> factory) {
            return new class_2689<>(owner, properties, factory);
        }
    }
}
