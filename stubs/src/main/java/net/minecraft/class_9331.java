// Stand-in for Minecraft's ComponentType (class_9331): a data component type with its packet codec.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9331<T> {
    private final class_9139<? super class_9129, T> packetCodec;

    private class_9331(class_9139<? super class_9129, T> packetCodec) {
        this.packetCodec = packetCodec;
    }

    public static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    /** The codec that sends the value over the network, or null when it is not sent. */
    public class_9139<? super class_9129, T> method_57878() {
        return packetCodec;
    }

    @Override
    public String toString() {
        return "ComponentType{" + class_7923.field_49658.method_10221(this) + "}";
    }

    /** ComponentType.Builder. */
    public static class class_9332<T> {
        private class_9139<? super class_9129, T> packetCodec;

        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            this.packetCodec = packetCodec;
            return this;
        }

        /** The codec that saves the value; the stand-ins save nothing with it. */
        public class_9332<T> method_57881(Codec<T> codec) {
            return this;
        }

        public class_9331<T> method_57880() {
            return new class_9331<>(packetCodec);
        }
    }
}
