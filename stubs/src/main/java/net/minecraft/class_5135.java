// Stand-in for Minecraft's DefaultAttributeRegistry (class_5135): default attributes by entity type (Fabric's attribute registry fills it).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5135 {
    /**
     * Holds no vanilla types, unlike Minecraft's.
     */
    private static final Map<class_1299<?>, class_5132> DEFAULTS = new HashMap<>();

    public static class_5132 method_26873(class_1299<? extends class_1309> type) {
        return DEFAULTS.get(type);
    }

    /** Where Fabric's FabricDefaultAttributeRegistry.register puts a type's attributes. */
    public static void standInPut(class_1299<? extends class_1309> type, class_5132 container) {
        DEFAULTS.put(type, container);
    }
}
