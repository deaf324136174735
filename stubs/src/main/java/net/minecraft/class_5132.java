// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): the attributes of an entity type with their base values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> baseValues;

    private class_5132(Map<class_6880<class_1320>, Double> baseValues) {
        this.baseValues = baseValues;
    }

    public static class_5133 method_26861() {
        return new class_5133();
    }

    /** Makes a fresh instance of every attribute, set to its base value. */
    Map<class_6880<class_1320>, class_1324> standInInstances() {
        Map<class_6880<class_1320>, class_1324> instances = new LinkedHashMap<>();
        baseValues.forEach((attribute, value) -> {
            class_1324 instance = new class_1324(attribute);
            instance.method_6192(value);
            instances.put(attribute, instance);
        });
        return instances;
    }

    /** DefaultAttributeContainer.Builder. */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> baseValues = new LinkedHashMap<>();

        public class_5133 method_26867(class_6880<class_1320> attribute) {
            baseValues.put(attribute, attribute.comp_349().method_6169());
            return this;
        }

        public class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) {
            baseValues.put(attribute, baseValue);
            return this;
        }

        /**
         * The builder stays open after this call, and later adds do not reach the built container;
         * Minecraft's builder throws on any add after build.
         */
        public class_5132 method_26866() {
            return new class_5132(new LinkedHashMap<>(baseValues));
        }
    }
}
