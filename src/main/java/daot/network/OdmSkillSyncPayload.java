/*
 * Snapshot of skill XP plus two lists of skill ids, one for unlocked skills and one for active
 * skills, written as the XP followed by each list in turn. The reader rebuilds them in that same
 * order, so swapping either pair of list lines would put unlocked ids into active and the other
 * way round.
 */
package daot.network;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Syncs ODM skill XP, unlocked skills and active skills. */
public record OdmSkillSyncPayload(int xp, List<String> unlocked, List<String> active)
		implements class_8710 {
	public static final class_8710.class_9154<OdmSkillSyncPayload> TYPE =
			new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "odm_skill_sync"));

	public static final class_9139<class_2540, OdmSkillSyncPayload> STREAM_CODEC =
			class_9139.method_56437(OdmSkillSyncPayload::writeSkillSync, OdmSkillSyncPayload::readSkillSync);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	/**
	 * Both lists are read with the same string reader, so nothing in the bytes tells them apart
	 * except position: the first list is unlocked and the second is active.
	 */
	private static OdmSkillSyncPayload readSkillSync(class_2540 buf) {
		return new OdmSkillSyncPayload(
				buf.method_10816(),
				buf.method_34066(b -> b.method_19772()),
				buf.method_34066(b -> b.method_19772()));
	}

	private static void writeSkillSync(class_2540 buf, OdmSkillSyncPayload payload) {
		buf.method_10804(payload.xp);
		buf.method_34062(payload.unlocked, (b, skill) -> b.method_10814(skill));
		buf.method_34062(payload.active, (b, skill) -> b.method_10814(skill));
	}
}
