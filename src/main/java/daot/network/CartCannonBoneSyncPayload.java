/*
 * Sends an entity id plus five positions from a cart's cannon, as one muzzle followed by four
 * seats. The hand-written codec writes the id and then each position as three doubles, and reads
 * them back in the same order. The accessors split the array back into the muzzle and the seats.
 */
package daot.network;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Cannon muzzle + 4 seat bone positions of a cart. */
public record CartCannonBoneSyncPayload(int entityId, class_243[] positions)
        implements class_8710 {

    public static final class_8710.class_9154<CartCannonBoneSyncPayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("dannys-aot", "cart_cannon_bones"));

    /**
     * Fixes the layout: index 0 is the muzzle and indices 1 to 4 are the seats, which muzzle() and
     * seats() both rely on.
     */
    public static final int POSITION_COUNT = 5;

    public static final class_9139<class_2540, CartCannonBoneSyncPayload> STREAM_CODEC =
            new class_9139<>() {
                @Override
                public CartCannonBoneSyncPayload decode(class_2540 buf) {
                    int entityId = buf.method_10816();
                    // Decode always allocates exactly five slots, whatever the sender's array
                    // held.
                    class_243[] positions = new class_243[POSITION_COUNT];
                    for (int i = 0; i < POSITION_COUNT; i++) {
                        double x = buf.readDouble();
                        double y = buf.readDouble();
                        double z = buf.readDouble();
                        positions[i] = new class_243(x, y, z);
                    }
                    return new CartCannonBoneSyncPayload(entityId, positions);
                }

                @Override
                public void encode(class_2540 buf, CartCannonBoneSyncPayload p) {
                    buf.method_10804(p.entityId);
                    // Encode reads only the first five entries. A shorter array throws
                    // ArrayIndexOutOfBoundsException, a null entry throws NullPointerException,
                    // and any extra entries are silently dropped.
                    for (int i = 0; i < POSITION_COUNT; i++) {
                        class_243 pos = p.positions[i];
                        // The three fields are written in the order decode passes them to the
                        // class_243 constructor; at 8 bytes each, the five positions add 120 bytes
                        // after the id.
                        buf.method_52940(pos.field_1352);
                        buf.method_52940(pos.field_1351);
                        buf.method_52940(pos.field_1350);
                    }
                }
            };

    /**
     * Returns the stored element itself, not a copy.
     */
    public class_243 muzzle() {
        return positions[0];
    }

    public class_243[] seats() {
        // Builds a new four-slot array from indices 1 to 4, so callers can change the returned
        // array without touching positions.
        class_243[] seats = new class_243[POSITION_COUNT - 1];
        System.arraycopy(positions, 1, seats, 0, seats.length);
        return seats;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
