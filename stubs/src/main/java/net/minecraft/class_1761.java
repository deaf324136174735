// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab with a type.
package net.minecraft;

public class class_1761 {
    private class_7916 type;

    public class_7916 method_47312() {
        return type;
    }

    /** ItemGroup.Type. */
    public enum class_7916 {
        field_41052, field_41053
    }
}
