// Stand-in for Minecraft's NbtComponent (class_9279): an item's custom NBT data, copied on read and write.
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    public static final class_9279 field_49302 = new class_9279(new class_2487());
    /** Sends the NBT through the buffer. */
    static final class_9139<io.netty.buffer.ByteBuf, class_9279> PACKET_CODEC = class_9139.method_56437(
            (buf, component) -> component.nbt.standInWrite(buf),
            buf -> new class_9279(class_2487.standInRead(buf)));
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_2487 method_57461() {
        return nbt.standInCopy();
    }

    public class_9279 method_57451(Consumer<class_2487> applier) {
        class_2487 copy = nbt.standInCopy();
        applier.accept(copy);
        return new class_9279(copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9279 c && c.nbt.equals(nbt);
    }

    @Override
    public int hashCode() {
        return nbt.hashCode();
    }
}
