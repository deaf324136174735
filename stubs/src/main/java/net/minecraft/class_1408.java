// Stand-in for Minecraft's EntityNavigation (class_1408): holds the mob, its world and node maker; pathfinding is not rebuilt, so no path is found.
package net.minecraft;

public abstract class class_1408 {
    protected final class_1308 field_6684;
    protected final class_1937 field_6677;
    protected class_8 field_6678;
    private final class_13 pathNodeNavigator;

    public class_1408(class_1308 entity, class_1937 world) {
        this.field_6684 = entity;
        this.field_6677 = world;
        class_1324 followRange = entity.method_5996(class_5134.field_23717);
        // A mob without the follow-range attribute gets 16 here; the game reads it with
        // getAttributeValue, which throws.
        int range = class_3532.method_15357((followRange != null ? followRange.method_6194() : 16.0) * 16.0);
        this.pathNodeNavigator = method_6336(range);
    }

    protected abstract class_13 method_6336(int range);

    public class_11 method_6349(class_1297 entity, int distance) {
        return null;
    }

    public class_11 method_6348(class_2338 target, int distance) {
        return null;
    }

    public void method_6340() {
    }
}
