// Stand-in for Minecraft's SpriteProvider (class_4002): picks a sprite for a particle's age.
package net.minecraft;

public interface class_4002 {
    class_1058 method_18138(int age, int maxAge);
}
