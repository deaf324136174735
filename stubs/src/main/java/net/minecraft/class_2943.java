// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): the handlers the mod uses.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

public class class_2943 {
    /**
     * These handlers only name a type; Minecraft's also encode and copy values.
     */
    public static final class_2941<Boolean> field_13323 = class_2941.standIn(Boolean.class);
    public static final class_2941<Integer> field_13327 = class_2941.standIn(Integer.class);
    public static final class_2941<Float> field_13320 = class_2941.standIn(Float.class);
    public static final class_2941<String> field_13326 = class_2941.standIn(String.class);
    public static final class_2941<class_2487> field_13318 = class_2941.standIn(class_2487.class);
    public static final class_2941<Optional<UUID>> field_13313 = class_2941.standIn(Optional.class);
}
