/*
 * Wraps one boolean, small, as a custom payload under the dannys-aot torpedo_hitbox id;
 * STREAM_CODEC turns it into one boolean on the buffer and back.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record TorpedoHitboxPayload(boolean small) implements class_8710 {
	public static final class_8710.class_9154<TorpedoHitboxPayload> TYPE = new class_8710.class_9154<>(
		class_2960.method_60655("dannys-aot", "torpedo_hitbox"));

	public static final class_9139<class_2540, TorpedoHitboxPayload> STREAM_CODEC =
		new class_9139<>() {
			@Override
			public TorpedoHitboxPayload decode(class_2540 buf) {
				return new TorpedoHitboxPayload(buf.readBoolean());
			}

			@Override
			public void encode(class_2540 buf, TorpedoHitboxPayload payload) {
				// Writing only the flag keeps the encoded form a single boolean, matching the one
				// readBoolean in decode.
				buf.method_52964(payload.small());
			}
		};

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
