/*
 * Sends a titan's nape and eye bone positions in one packet, keyed by entity id. There is no
 * presence flag, so a missing bone travels as zeros.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** A titan's nape and eye hitbox bone positions as a nearby client drew them (a missing bone is all zeros). */
public record HitboxBoneSyncPayload(int entityId, double napeX, double napeY, double napeZ,
                                    double eyeX, double eyeY, double eyeZ) implements class_8710 {
    /**
     * Both sides must register this same namespaced id.
     */
    public static final class_8710.class_9154<HitboxBoneSyncPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "hitbox_bone_sync"));
    /**
     * Wire order: the id as a var-int, then nape x, y, z, then eye x, y, z. The reader's six
     * readDouble calls fill the constructor in that order, so reordering only one side would swap
     * the nape and eye values.
     */
    public static final class_9139<class_2540, HitboxBoneSyncPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, p) -> {
                buf.method_10804(p.entityId);
                buf.method_52940(p.napeX);
                buf.method_52940(p.napeY);
                buf.method_52940(p.napeZ);
                buf.method_52940(p.eyeX);
                buf.method_52940(p.eyeY);
                buf.method_52940(p.eyeZ);
            },
            buf -> new HitboxBoneSyncPayload(buf.method_10816(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble()));

    /**
     * Lets the networking layer find the handler registered for TYPE.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
