// Stand-in for Minecraft's NbtList (class_2499): a list of NBT elements.
package net.minecraft;

import java.util.ArrayList;

/**
 * Accepts elements of mixed types; Minecraft's NbtList throws when one differs from the rest.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public byte method_10711() {
        return 9;
    }

    /** The type id of the elements, 0 while empty. */
    byte elementType() {
        return isEmpty() ? 0 : get(0).method_10711();
    }

    public String method_10608(int index) {
        return index < size() && get(index) instanceof class_2519 s ? s.value() : "";
    }

    public class_2487 method_10602(int index) {
        return index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }
}
