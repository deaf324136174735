// Stand-in for Minecraft's RegistryWrapper (class_7225).
package net.minecraft;

public interface class_7225<T> {
    /** RegistryWrapper.WrapperLookup: the registries by key. */
    interface class_7874 {
        <T> class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryKey);
    }

    /** RegistryWrapper.Impl: one registry's entries. */
    interface class_7226<T> extends class_7225<T>, class_7871<T> {
    }
}
