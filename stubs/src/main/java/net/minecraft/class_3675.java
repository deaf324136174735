// Stand-in for Minecraft's InputUtil (class_3675): keys by type and code; the keyboard state is a held set of pressed codes, kept by the keyboard's key events.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);
    /** The window's raw key state, as the keyboard's key events leave it. */
    static final Set<Integer> PRESSED = new HashSet<>();

    /** Whether the key with this code is held down (the window handle is not used). */
    public static boolean method_15987(long handle, int code) {
        return PRESSED.contains(code);
    }

    public static final class class_306 {
        private final String translationKey;
        private final class_307 type;
        private final int code;

        class_306(String translationKey, class_307 type, int code) {
            this.translationKey = translationKey;
            this.type = type;
            this.code = code;
        }

        public int method_1444() {
            return code;
        }

        public class_2561 method_27445() {
            return class_2561.method_43471(translationKey);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_306 other && type == other.type && code == other.code;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + code;
        }

        @Override
        public String toString() {
            return translationKey;
        }
    }

    /** Type: the mod only binds keyboard keys by key code. */
    public enum class_307 {
        field_1668("key.keyboard");

        private final String name;
        private final Map<Integer, class_306> keys = new HashMap<>();

        class_307(String name) {
            this.name = name;
        }

        /** The key for the code: letters and digits are named by their character, other keys by their code. */
        public class_306 method_1447(int code) {
            return keys.computeIfAbsent(code, c -> {
                // Other keys are named by number here, where Minecraft uses names such as
                // key.keyboard.space.
                String id = c == -1 ? "unknown"
                        : (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') ? String.valueOf((char) Character.toLowerCase(c))
                        : String.valueOf(c);
                return new class_306(name + "." + id, this, c);
            });
        }
    }
}
