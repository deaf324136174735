// Stand-in for Minecraft's PacketCodec (class_9139): only what the mod uses.
package net.minecraft;

import java.util.function.Function;

/**
 * Holds just three of the game's static factories and none of its instance mapping methods.
 */
public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {
    static <B, V> class_9139<B, V> method_56437(class_9142<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) { return decoder.decode(buf); }
            public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }

    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            public V decode(B buf) { return value; }
            public void encode(B buf, V v) {
                if (!v.equals(value)) {
                    throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
                }
            }
        };
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
        return new class_9139<>() {
            public C decode(B buf) { return to.apply(codec1.decode(buf)); }
            public void encode(B buf, C value) { codec1.encode(buf, from1.apply(value)); }
        };
    }
}
