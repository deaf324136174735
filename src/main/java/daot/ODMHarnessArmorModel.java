/*
 * Gives GeckoLib fixed resource locations for the harness armor. Every item instance gets the same
 * geometry file and the same texture, both under the dannys-aot namespace. No instance gets an
 * animation location; that method returns null.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class ODMHarnessArmorModel extends GeoModel<ODMHarnessItem> {

	private static final class_2960 MODEL =
			class_2960.method_60655("dannys-aot", "geo/odm_harness.geo.json");
	private static final class_2960 TEXTURE =
			class_2960.method_60655("dannys-aot", "textures/armor/odm_harness.png");

	@Override
	public class_2960 getModelResource(ODMHarnessItem animatable) {
		return MODEL;
	}

	@Override
	public class_2960 getTextureResource(ODMHarnessItem animatable) {
		return TEXTURE;
	}

	@Override
	public class_2960 getAnimationResource(ODMHarnessItem animatable) {
		return null;
	}
}
