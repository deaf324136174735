/*
 * Pairs a player entity id with an active flag as the dannys-aot torpedo_state_sync payload;
 * STREAM_CODEC writes the id and then the boolean, and decode reads them in that same order.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record TorpedoStateSyncPayload(int playerId, boolean active) implements class_8710 {
	public static final class_8710.class_9154<TorpedoStateSyncPayload> TYPE = new class_8710.class_9154<>(
		class_2960.method_60655("dannys-aot", "torpedo_state_sync"));

	public static final class_9139<class_2540, TorpedoStateSyncPayload> STREAM_CODEC =
		new class_9139<>() {
			@Override
			public TorpedoStateSyncPayload decode(class_2540 buf) {
				return new TorpedoStateSyncPayload(buf.method_10816(), buf.readBoolean());
			}

			@Override
			public void encode(class_2540 buf, TorpedoStateSyncPayload payload) {
				// The id is written with method_10804 and read back with method_10816, so changing
				// either side alone would misalign the boolean after it.
				buf.method_10804(payload.playerId());
				buf.method_52964(payload.active());
			}
		};

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
