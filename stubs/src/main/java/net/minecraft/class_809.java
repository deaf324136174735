// Stand-in for Minecraft's ModelTransformation (class_809): one transformation per display mode.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_809 {
    public static final class_809 field_4301 = new class_809(new EnumMap<>(class_811.class));
    private final Map<class_811, class_804> transformations;

    public class_809(Map<class_811, class_804> transformations) {
        this.transformations = transformations;
    }

    public class_804 method_3503(class_811 mode) {
        return transformations.getOrDefault(mode, class_804.field_4284);
    }
}
