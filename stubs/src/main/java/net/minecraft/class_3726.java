// Stand-in for Minecraft's ShapeContext (class_3726): who a shape is asked for.
package net.minecraft;

public interface class_3726 {
    static class_3726 method_16194() {
        return Absent.INSTANCE;
    }

    /** The context with no entity. */
    enum Absent implements class_3726 {
        INSTANCE
    }
}
