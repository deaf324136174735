// Stand-in for Minecraft's LandPathNodeMaker (class_14): the node maker of walking mobs.
package net.minecraft;

public class class_14 extends class_8 {
    public class_14() {
    }
}
