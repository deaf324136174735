// Stand-in for Fabric API's networking internals: one client connected to one server player, in the same process.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class StandInNetwork {
    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> S2C = new LinkedHashMap<>();
    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> C2S = new LinkedHashMap<>();
    /** The server player the stand-in client is connected as; null while disconnected. */
    public static class_3222 connected;

    private StandInNetwork() {
    }

    /** Writes the payload with the codec registered for its type and reads it back, as the wire would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends class_8710> T roundTrip(Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs, T payload) {
        class_9139 codec = codecs.get(payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type not registered: " + payload.method_56479().comp_2242());
        }
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        T read = (T) codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.method_56479().comp_2242() + " left " + buf.readableBytes() + " bytes unread");
        }
        return read;
    }
}
