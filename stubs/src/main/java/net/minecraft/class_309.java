// Stand-in for Minecraft's Keyboard (class_309): the window's key callback, which records the key's raw state and hands it to the key bindings.
package net.minecraft;

public class class_309 {
    private final class_310 field_1678;

    public class_309(class_310 client) {
        this.field_1678 = client;
    }

    /** A key event (action 0 release, 1 press, 2 repeat): a release lets the binding go; a press or repeat without a screen holds it and queues a press. */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        // The window, scan code and modifiers are ignored here, unlike the game's.
        class_3675.class_306 bound = class_3675.class_307.field_1668.method_1447(key);
        if (action == 0) {
            class_3675.PRESSED.remove(key);
            class_304.method_1416(bound, false);
        } else {
            class_3675.PRESSED.add(key);
            if (field_1678.field_1755 == null) {
                class_304.method_1416(bound, true);
                class_304.method_1420(bound);
            }
        }
    }
}
