/*
 * Sends an entity id plus twelve positions for a cart's four miniguns: four muzzles, then four
 * pivots, then four seats. The codec writes the id and then each position as three doubles, and
 * reads them back the same way. The accessors cut the array into three four-element groups.
 */
package daot.network;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** 4 muzzle + 4 pivot + 4 seat positions of a cart's miniguns. */
public record CartMinigunBoneSyncPayload(int entityId, class_243[] positions)
        implements class_8710 {

    public static final class_8710.class_9154<CartMinigunBoneSyncPayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("dannys-aot", "cart_minigun_bones"));

    public static final int GUNS = 4;
    /**
     * 4 × 3 = 12 slots: muzzles at 0 to 3, pivots at 4 to 7, seats at 8 to 11.
     */
    public static final int POSITION_COUNT = GUNS * 3;

    public static final class_9139<class_2540, CartMinigunBoneSyncPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, p) -> {
                buf.method_10804(p.entityId);
                // Reads only the first twelve entries: a shorter array throws
                // ArrayIndexOutOfBoundsException and a null entry throws NullPointerException. The
                // body after the id is 12 × 3 × 8 = 288 bytes.
                for (int i = 0; i < POSITION_COUNT; i++) {
                    class_243 pos = p.positions[i];
                    buf.method_52940(pos.field_1352);
                    buf.method_52940(pos.field_1351);
                    buf.method_52940(pos.field_1350);
                }
            },
            buf -> {
                int entityId = buf.method_10816();
                class_243[] positions = new class_243[POSITION_COUNT];
                for (int i = 0; i < POSITION_COUNT; i++) {
                    double x = buf.readDouble();
                    double y = buf.readDouble();
                    double z = buf.readDouble();
                    positions[i] = new class_243(x, y, z);
                }
                return new CartMinigunBoneSyncPayload(entityId, positions);
            }
    );

    public class_243[] muzzles() { return slice(0); }
    /**
     * For example, pivots() calls slice(4), which copies indices 4 to 7; seats() calls slice(8),
     * which copies indices 8 to 11.
     */
    public class_243[] pivots()  { return slice(GUNS); }
    public class_243[] seats()   { return slice(GUNS * 2); }

    /**
     * Copies GUNS entries starting at from into a new array, so the caller never holds the
     * record's own array.
     */
    private class_243[] slice(int from) {
        class_243[] out = new class_243[GUNS];
        System.arraycopy(positions, from, out, 0, GUNS);
        return out;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
