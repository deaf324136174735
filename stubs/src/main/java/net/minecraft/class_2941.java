// Stand-in for Minecraft's TrackedDataHandler (class_2941): names the type of a tracked value.
package net.minecraft;

public interface class_2941<T> {
    static <T> class_2941<T> standIn(Class<?> type) {
        return new class_2941<>() {
            @Override
            public String toString() {
                return "TrackedDataHandler[" + type.getSimpleName() + "]";
            }
        };
    }
}
