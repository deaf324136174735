// Stand-in for Minecraft's PersistentState (class_18): saved data kept by the stand-in server.
package net.minecraft;

import java.util.function.Supplier;

public abstract class class_18 {
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    /** The stand-in saves every loaded state on save, so marking needs no flag. */
    public void method_80() {
    }

    public record class_8645<T extends class_18>(Supplier<T> constructor, Loader<T> deserializer) {
        /** The data-fixer type is not used. */
        public class_8645(Supplier<T> constructor, Loader<T> deserializer, Object type) {
            this(constructor, deserializer);
        }
    }

    /** Reads a saved state from NBT; its own interface so the mod's raw use of the type still takes method references. */
    @FunctionalInterface
    public interface Loader<T> {
        T apply(class_2487 nbt, class_7225.class_7874 registries);
    }
}
