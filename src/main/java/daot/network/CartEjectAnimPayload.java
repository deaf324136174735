/*
 * Sends the cart eject animation for one entity: its id, a three-part launch vector and a
 * steam-trail flag, all serialized by one lambda-pair codec.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Cart eject animation for an entity: launch vector and whether a steam trail is shown.
 */
public record CartEjectAnimPayload(int entityId, double launchX, double launchY,
                                   double launchZ, boolean steamTrail)
        implements class_8710 {

    public static final class_8710.class_9154<CartEjectAnimPayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("dannys-aot", "cart_eject_anim"));

    /**
     * Writes the id, the three launch doubles and the boolean in that order. The decoder reads
     * them inline as constructor arguments, and Java evaluates arguments left to right, so the
     * reads line up with the component order only while both lists stay in the same sequence.
     */
    public static final class_9139<class_2540, CartEjectAnimPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, p) -> {
                buf.method_10804(p.entityId);
                buf.method_52940(p.launchX);
                buf.method_52940(p.launchY);
                buf.method_52940(p.launchZ);
                buf.method_52964(p.steamTrail);
            },
            buf -> new CartEjectAnimPayload(
                    buf.method_10816(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
