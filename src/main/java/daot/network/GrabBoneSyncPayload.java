/*
 * Position of a titan's mouth grab bone, keyed by the titan's network entity id and encoded by a
 * hand-written codec.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** A titan's mouth grab bone position as a nearby client drew it. */
public record GrabBoneSyncPayload(int entityId, double x, double y, double z) implements class_8710 {
    /**
     * Both sides must register this same namespaced id for the payload to be routed.
     */
    public static final class_8710.class_9154<GrabBoneSyncPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "grab_bone_sync"));
    /**
     * Writes the id as a var-int, then x, y and z as doubles; the reader below takes them in the
     * same order.
     */
    public static final class_9139<class_2540, GrabBoneSyncPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, p) -> {
                buf.method_10804(p.entityId);
                buf.method_52940(p.x);
                buf.method_52940(p.y);
                buf.method_52940(p.z);
            },
            buf -> new GrabBoneSyncPayload(buf.method_10816(), buf.readDouble(), buf.readDouble(), buf.readDouble()));

    /**
     * Lets the networking layer find the handler registered for TYPE.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
