// Stand-in for Minecraft's LookAroundGoal (class_1376): idle looking around is AI the stand-in does not rebuild, so it never starts.
package net.minecraft;

public class class_1376 extends class_1352 {
    private final class_1308 mob;

    public class_1376(class_1308 mob) {
        this.mob = mob;
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
