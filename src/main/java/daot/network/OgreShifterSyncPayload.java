/*
 * One-flag packet reporting whether a shifter state is active, with an inline codec whose decode
 * reads the single boolean that encode writes. TYPE registers it under
 * "dannys-aot:ogre_shifter_sync", and method_56479 returns that same TYPE so the payload maps back
 * to this codec.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries whether a player's shifter state is active.
 */
public record OgreShifterSyncPayload(boolean active) implements class_8710 {

	public static final class_8710.class_9154<OgreShifterSyncPayload> TYPE =
			new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "ogre_shifter_sync"));

	public static final class_9139<class_2540, OgreShifterSyncPayload> STREAM_CODEC =
			new class_9139<>() {
				@Override
				public OgreShifterSyncPayload decode(class_2540 buf) {
					return new OgreShifterSyncPayload(buf.readBoolean());
				}

				@Override
				public void encode(class_2540 buf, OgreShifterSyncPayload payload) {
					buf.method_52964(payload.active());
				}
			};

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
