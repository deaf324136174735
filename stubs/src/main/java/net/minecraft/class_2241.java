// Stand-in for Minecraft's AbstractRailBlock (class_2241): a rail with a shape property.
package net.minecraft;

public abstract class class_2241 extends class_2248 {
    protected class_2241(class_2251 settings) {
        super(settings);
    }

    public abstract class_2769<class_2768> method_9474();
}
