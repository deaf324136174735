// Stand-in for Minecraft's ScreenHandlerType (class_3917): the kind of a screen handler.
package net.minecraft;

public class class_3917<T extends class_1703> {
    static final class_3917<class_1707> GENERIC_9X6 = new class_3917<>();
}
