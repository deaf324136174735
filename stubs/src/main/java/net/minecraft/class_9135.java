// Stand-in for Minecraft's PacketCodecs (class_9135): the codecs the mod names.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.util.Collection;
import java.util.function.IntFunction;

/**
 * The long decoder reads any number of bytes, where the game throws after more than ten; the size
 * checks throw IllegalStateException, where the game throws Netty's EncoderException and
 * DecoderException.
 */
public interface class_9135 {
    class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56437(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56437((buf, i) -> new class_2540(buf).method_10804(i),
            buf -> new class_2540(buf).method_10816());
    /** A long in 7-bit groups, low bits first. */
    class_9139<ByteBuf, Long> field_48551 = class_9139.method_56437((buf, v) -> {
        long l = v;
        for (; (l & ~0x7FL) != 0; l >>>= 7) {
            buf.writeByte((int) (l & 0x7F) | 0x80);
        }
        buf.writeByte((int) l);
    }, buf -> {
        long l = 0;
        byte b;
        int shift = 0;
        do {
            b = buf.readByte();
            l |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return l;
    });
    class_9139<ByteBuf, String> field_48554 = class_9139.method_56437((buf, s) -> new class_2540(buf).method_10814(s),
            buf -> new class_2540(buf).method_19772());

    /** A size (at most maxSize), then each element. */
    static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_57991(IntFunction<C> factory,
            class_9139<? super B, V> elementCodec, int maxSize) {
        return class_9139.method_56437((buf, collection) -> {
            if (collection.size() > maxSize) {
                throw new IllegalStateException(collection.size() + " elements exceeded max size of: " + maxSize);
            }
            new class_2540(buf).method_10804(collection.size());
            for (V v : collection) {
                elementCodec.encode(buf, v);
            }
        }, buf -> {
            int size = new class_2540(buf).method_10816();
            if (size > maxSize) {
                throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
            }
            C collection = factory.apply(Math.min(size, 65536));
            for (int i = 0; i < size; i++) {
                collection.add(elementCodec.decode(buf));
            }
            return collection;
        });
    }
}
