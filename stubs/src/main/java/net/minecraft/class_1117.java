// Stand-in for Minecraft's TickableSoundInstance (class_1117): a sound that updates each tick until done.
package net.minecraft;

public interface class_1117 extends class_1113 {
    boolean method_4793();

    void method_16896();
}
