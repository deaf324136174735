/*
 * Empty record used as a toggle signal: its writer puts nothing in the buffer, and its reader
 * ignores the buffer and returns a new instance. With no fields, every instance is equal, so the
 * packet means something only through its arrival under the ogre_iron_skin_toggle id.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Toggles Iron Skin; carries no data. */
public record OgreIronSkinTogglePayload() implements class_8710 {
	public static final class_8710.class_9154<OgreIronSkinTogglePayload> TYPE =
			new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "ogre_iron_skin_toggle"));

	public static final class_9139<class_2540, OgreIronSkinTogglePayload> STREAM_CODEC =
			class_9139.method_56437(OgreIronSkinTogglePayload::writeIronSkinToggle, OgreIronSkinTogglePayload::readIronSkinToggle);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	/**
	 * Consumes no bytes, which matches the empty writer below; if a field is ever added, both
	 * methods have to change together.
	 */
	private static OgreIronSkinTogglePayload readIronSkinToggle(class_2540 buf) {
		return new OgreIronSkinTogglePayload();
	}

	private static void writeIronSkinToggle(class_2540 buf, OgreIronSkinTogglePayload payload) {
	}
}
