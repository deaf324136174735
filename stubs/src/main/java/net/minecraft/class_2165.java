// Stand-in for Minecraft's CommandOutput (class_2165): receives command feedback, only what the mod uses.
package net.minecraft;

public interface class_2165 {
    void method_43496(class_2561 message);
}
