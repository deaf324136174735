/*
 * Packet record carrying an entity id, an action code and three angles for a mobile cannon, with a
 * hand-written codec that writes the five fields in a fixed order and reads them back in the same
 * order. TYPE ties the payload to the "dannys-aot:mobile_cannon" id, which method_56479 returns.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Mobile cannon controls.
 * Action 0 = aim update, action 1 = fire, action 2 = release, action 3 = drive set.
 */
public record MobileCannonPayload(int entityId, int action, float carriageYaw, float traverse, float elevation) implements class_8710 {

    public static final int AIM = 0;
    public static final int FIRE = 1;
    public static final int RELEASE = 2;
    public static final int DRIVE = 3;

    public static final class_8710.class_9154<MobileCannonPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "mobile_cannon"));

    public static final class_9139<class_2540, MobileCannonPayload> STREAM_CODEC = new class_9139<>() {
        @Override
        public MobileCannonPayload decode(class_2540 buf) {
            // Decode must mirror encode field for field; action comes back through readByte, so
            // encode has to put exactly one byte there, and only codes that fit a signed byte
            // survive the round trip, as the four constants 0 to 3 do.
            return new MobileCannonPayload(buf.method_10816(), buf.readByte(), buf.readFloat(), buf.readFloat(), buf.readFloat());
        }

        @Override
        public void encode(class_2540 buf, MobileCannonPayload payload) {
            buf.method_10804(payload.entityId());
            buf.method_52997(payload.action());
            buf.method_52941(payload.carriageYaw());
            buf.method_52941(payload.traverse());
            buf.method_52941(payload.elevation());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
