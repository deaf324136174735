// Stand-in for Minecraft's EntityAttributeInstance (class_1324): a base value and modifiers by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> type;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    /**
     * Minecraft's instance also takes an update callback and caches the computed value; this stub
     * has no callback, so base and modifier changes notify nothing, and it recomputes the value on
     * each read.
     */
    public class_1324(class_6880<class_1320> type) {
        this.type = type;
        this.baseValue = type.comp_349().method_6169();
    }

    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public boolean method_6196(class_2960 id) {
        return modifiers.containsKey(id);
    }

    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    /** Base plus added values, then the base-multiplied and total-multiplied modifiers, clamped by the attribute. */
    public double method_6194() {
        double value = baseValue;
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6328) {
                value += m.comp_2449();
            }
        }
        double result = value;
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6330) {
                result += value * m.comp_2449();
            }
        }
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6331) {
                result *= 1.0 + m.comp_2449();
            }
        }
        return type.comp_349().method_6165(result);
    }
}
