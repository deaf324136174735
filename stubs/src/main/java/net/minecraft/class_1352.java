// Stand-in for Minecraft's Goal (class_1352): an AI goal; subclasses decide when it starts and what it does.
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1352 {
    public abstract boolean method_6264();

    public boolean method_6266() {
        return method_6264();
    }

    public void method_6269() {
    }

    public void method_6270() {
    }

    public void method_6268() {
    }

    public boolean method_38846() {
        return false;
    }

    /** Controls only sort goals against each other, which the selector here does not do. */
    public void method_6265(EnumSet<class_1352.class_4134> controls) {
    }

    /** Goal.Control: the controls the mod names (move, target). */
    public enum class_4134 {
        field_18405,
        field_18408
    }
}
