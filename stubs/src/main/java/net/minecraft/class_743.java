// Stand-in for Minecraft's KeyboardInput (class_743): movement read from the client's option key bindings.
package net.minecraft;

/**
 * Reads the keys from the client's options on each call, where the game's class keeps those given
 * at construction.
 */
public class class_743 extends class_744 {
    @Override
    public void method_3129(boolean slowDown, float slowDownFactor) {
        class_315 settings = class_310.method_1551().field_1690;
        field_3910 = settings.field_1894.method_1434();
        field_3909 = settings.field_1881.method_1434();
        field_3908 = settings.field_1913.method_1434();
        field_3906 = settings.field_1849.method_1434();
        field_3905 = field_3910 == field_3909 ? 0.0F : field_3910 ? 1.0F : -1.0F;
        field_3907 = field_3908 == field_3906 ? 0.0F : field_3908 ? 1.0F : -1.0F;
        field_3904 = settings.field_1903.method_1434();
        field_3903 = settings.field_1832.method_1434();
        if (slowDown) {
            field_3907 *= slowDownFactor;
            field_3905 *= slowDownFactor;
        }
    }
}
