/*
 * Packet carrying one integer XP amount, encoded and decoded by a pair of private helpers that
 * write and read only that value. The record places no bound on amount, so zero or negative values
 * travel as given, and any limit has to be applied where the payload is built or handled.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Amount of ODM XP earned. */
public record OdmXpGainPayload(int amount) implements class_8710 {
	public static final class_8710.class_9154<OdmXpGainPayload> TYPE =
			new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "odm_xp_gain"));

	public static final class_9139<class_2540, OdmXpGainPayload> STREAM_CODEC =
			class_9139.method_56437(OdmXpGainPayload::writeXpGain, OdmXpGainPayload::readXpGain);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	private static OdmXpGainPayload readXpGain(class_2540 buf) {
		return new OdmXpGainPayload(buf.method_10816());
	}

	private static void writeXpGain(class_2540 buf, OdmXpGainPayload payload) {
		buf.method_10804(payload.amount);
	}
}
