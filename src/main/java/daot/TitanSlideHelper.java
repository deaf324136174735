package daot;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

/** Titans shove small living things out of their way as they move. */
public final class TitanSlideHelper {
    private TitanSlideHelper() {}

    /** Pushes every living entity inside the titan's box, other than its riders and parts, sideways out of it. */
    public static void titanPushEntities(class_1308 titan) {
        // Pushing is applied on the server only.
        if (titan.method_37908().method_8608()) return;
        for (class_1309 other : titan.method_37908().method_8390(class_1309.class, titan.method_5829(),
                e -> e != titan && !titan.method_5626(e) && e.method_5854() != titan && !(e instanceof TitanHitboxEntity<?>))) {
            double dx = other.method_23317() - titan.method_23317();
            double dz = other.method_23321() - titan.method_23321();
            // The 0.01 floor avoids dividing by zero when something stands exactly at the titan's
            // centre.
            double len = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
            // Adds 0.2 of horizontal speed away from the centre each call. For example, dx 3 and
            // dz 4 give len 5 and a push of (0.12, 0, 0.16).
            other.method_18799(other.method_18798().method_1031(dx / len * 0.2, 0.0, dz / len * 0.2));
        }
    }
}
