// Stand-in for Minecraft's ExplosionBehavior (class_5362): which entities an explosion may hurt.
package net.minecraft;

public class class_5362 {
    public boolean method_55504(class_1927 explosion, class_1297 entity) {
        return true;
    }
}
