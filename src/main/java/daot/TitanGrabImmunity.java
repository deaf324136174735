/*
 * Reports whether an entity is immune: it carries a specific tag, is flying according to
 * HomelanderFlightServerHandler, or is still inside an escape grace window recorded per UUID by
 * grantEscapeGrace.
 */
package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1309;

public final class TitanGrabImmunity {

    public static final int ESCAPE_GRACE_TICKS = 60;

    private TitanGrabImmunity() {}

    public static boolean isImmune(class_1309 living) {
        if (living == null) return false;
        if (living.method_5752().contains("example-aot:awakened_power")) return true;
        if (HomelanderFlightServerHandler.isFlying(living.method_5667())) return true;
        Long until = ESCAPED_UNTIL.get(living.method_5667());
        // Expired entries are removed only here, with the two-argument remove, so a newer grace
        // granted in the meantime survives.
        if (until != null) {
            if (living.method_37908().method_8510() < until) return true;
            // Grace period is over; drop the stale entry
            ESCAPED_UNTIL.remove(living.method_5667(), until);
        }
        return false;
    }

    private static final Map<UUID, Long> ESCAPED_UNTIL = new ConcurrentHashMap<>();

    public static void grantEscapeGrace(class_1309 living) {
        // Overwrites any earlier deadline with the current world time plus 60 ticks.
        ESCAPED_UNTIL.put(living.method_5667(),
                living.method_37908().method_8510() + ESCAPE_GRACE_TICKS);
    }
}
