// Stand-in for Minecraft's PathNodeMaker (class_8): settings for making path nodes.
package net.minecraft;

public abstract class class_8 {
    private boolean canEnterOpenDoors;

    public void method_15(boolean canEnterOpenDoors) {
        this.canEnterOpenDoors = canEnterOpenDoors;
    }
}
