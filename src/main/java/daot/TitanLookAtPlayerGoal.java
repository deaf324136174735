/*
 * While the titan has no target, the goal picks the nearest player within range when it is tested
 * to start, then each tick turns the titan's head yaw toward that player's position.
 */
package daot;

import net.minecraft.class_1308;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_3532;

/** An idle titan turns its head toward the nearest player within range. */
public class TitanLookAtPlayerGoal extends class_1352 {
    private final class_1308 titan;
    private final double range;
    private class_1657 watched;

    public TitanLookAtPlayerGoal(class_1308 titan, double range) {
        this.titan = titan;
        this.range = range;
    }

    @Override
    public boolean method_6264() {
        if (titan.method_5968() != null) return false;
        watched = titan.method_37908().method_18460(titan, range);
        return watched != null;
    }

    @Override
    public void method_6268() {
        double dx = watched.method_23317() - titan.method_23317();
        double dz = watched.method_23321() - titan.method_23321();
        // atan2 measures from the +x axis, so 90 is taken off to get the game's yaw: a player
        // straight along +z gives atan2 90 and yaw 0.
        float wanted = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90f;
        titan.field_6241 = class_3532.method_20306(titan.field_6241, wanted, (float) titan.method_5986());
    }
}
