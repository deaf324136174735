// Stand-in for Minecraft's RevengeGoal (class_1399): targeting the last attacker is AI the stand-in does not rebuild, so it never starts.
package net.minecraft;

public class class_1399 extends class_1352 {
    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
