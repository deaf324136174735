// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab with a type, name and icon.
package net.minecraft;

import java.util.function.Supplier;

public class class_1761 {
    private final class_7916 type;
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;

    public class_1761(class_7916 type, class_2561 displayName, Supplier<class_1799> icon) {
        this.type = type;
        this.displayName = displayName;
        this.icon = icon;
    }

    public class_7916 method_47312() {
        return type;
    }

    public class_2561 method_7737() {
        return displayName;
    }

    public class_1799 method_7747() {
        return icon.get();
    }

    /** ItemGroup.Type. */
    public enum class_7916 {
        field_41052, field_41053
    }
}
