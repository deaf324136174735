// Stand-in for Minecraft's TargetBlock (class_4850): the mod checks for it and triggers it.
package net.minecraft;

public class class_4850 extends class_2248 {
    public class_4850(class_2251 settings) {
        super(settings);
    }

    /** Trigger on a projectile hit: the stand-in has no redstone, so nothing is powered (power 0). */
    private static int method_24858(class_1936 world, class_2680 state, class_3965 hitResult, class_1297 entity) {
        return 0;
    }
}
