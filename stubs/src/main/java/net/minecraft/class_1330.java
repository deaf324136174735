// Stand-in for Minecraft's BodyControl (class_1330): turning the body is not rebuilt, its tick does nothing.
package net.minecraft;

public class class_1330 {
    protected final class_1308 entity;

    public class_1330(class_1308 entity) {
        this.entity = entity;
    }

    public void method_6224() {
    }
}
