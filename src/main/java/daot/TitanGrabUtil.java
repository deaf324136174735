/*
 * Tests for an unobstructed block line from a mob to a target's mid-height.
 */
package daot;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;

public final class TitanGrabUtil {

    private TitanGrabUtil() {}

    public static boolean canReachTarget(class_1308 tnt, class_1309 target) {
        // The origin sits at 40% of the mob's height, but never above the target's eye level.
        double grabY = Math.min(tnt.method_23318() + tnt.method_17682() * 0.4, target.method_23320());

        class_243 grabOrigin = new class_243(tnt.method_23317(), grabY, tnt.method_23321());
        class_243 targetCenter = new class_243(target.method_23317(),
                target.method_23318() + target.method_17682() * 0.5,
                target.method_23321());

        class_3959 ctx = new class_3959(grabOrigin, targetCenter,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                tnt);
        // Uses collision shapes and ignores fluids. Only a miss counts as reachable, and entities
        // never block the ray.
        return tnt.method_37908().method_17742(ctx).method_17783() == class_239.class_240.field_1333;
    }
}
