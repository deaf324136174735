/*
 * Packet naming a skill by string id together with an action code from UNLOCK, ENABLE or DISABLE;
 * the codec writes the id and then the code, and reads them back in that order. Nothing here
 * checks the code, so a value outside 0 to 2 passes through unchanged and the receiver has to deal
 * with it.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Unlock, enable, or disable an ODM skill. */
public record OdmSkillActionPayload(String skillId, int action) implements class_8710 {
	public static final int UNLOCK = 0;
	public static final int ENABLE = 1;
	public static final int DISABLE = 2;

	public static final class_8710.class_9154<OdmSkillActionPayload> TYPE =
			new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "odm_skill_action"));

	public static final class_9139<class_2540, OdmSkillActionPayload> STREAM_CODEC =
			class_9139.method_56437(OdmSkillActionPayload::writeSkillAction, OdmSkillActionPayload::readSkillAction);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	private static OdmSkillActionPayload readSkillAction(class_2540 buf) {
		return new OdmSkillActionPayload(buf.method_19772(), buf.method_10816());
	}

	private static void writeSkillAction(class_2540 buf, OdmSkillActionPayload payload) {
		buf.method_10814(payload.skillId);
		buf.method_10804(payload.action);
	}
}
