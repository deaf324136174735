// Stand-in for Minecraft's PillagerEntity (class_1604): the mod only checks for it (its raider superclasses are left out).
package net.minecraft;

public class class_1604 extends class_1588 {
    public class_1604(class_1299<? extends class_1604> type, class_1937 world) {
        super(type, world);
    }
}
