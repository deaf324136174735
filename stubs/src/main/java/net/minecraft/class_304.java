// Stand-in for Minecraft's KeyBinding (class_304): a named binding to a key, its held state and its queue of presses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> field_1657 = new HashMap<>();
    private static final Map<class_3675.class_306, class_304> field_1658 = new HashMap<>();
    private final String translationKey;
    private class_3675.class_306 field_1655;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.field_1655 = type.method_1447(code);
        field_1657.put(translationKey, this);
        field_1658.put(this.field_1655, this);
    }

    /** Rebuilds the key-to-binding map from every binding's bound key. */
    public static void method_1426() {
        field_1658.clear();
        for (class_304 binding : field_1657.values()) {
            field_1658.put(binding.field_1655, binding);
        }
    }

    /** Holds or lets go the binding of the key, if one is bound to it. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 binding = field_1658.get(key);
        if (binding != null) {
            binding.pressed = pressed;
        }
    }

    /** Queues a press on the binding of the key, if one is bound to it. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = field_1658.get(key);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    /** The bound key (what Fabric's KeyBindingHelper.getBoundKeyOf reads). */
    public class_3675.class_306 standInBoundKey() {
        return field_1655;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** True once for each queued press, counting the queue down. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /**
     * Ignores the scan code and the key's type, while the game matches an unknown key by scan code
     * and checks the bound key's type.
     */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode != class_3675.field_16237.method_1444() && field_1655.method_1444() == keyCode;
    }

    public String method_1431() {
        return translationKey;
    }

    public class_2561 method_16007() {
        return field_1655.method_27445();
    }
}
