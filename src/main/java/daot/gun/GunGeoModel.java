package daot.gun;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for a gun with a fixed model and texture and no animation file.
 */
@Environment(EnvType.CLIENT)
public class GunGeoModel extends GeoModel<GunItem> {
	/**
	 * Model and texture are fixed at construction; every gun using this instance renders the same.
	 */
	private final class_2960 model;
	private final class_2960 texture;

	public GunGeoModel(class_2960 model, class_2960 texture) {
		this.model = model;
		this.texture = texture;
	}

	@Override
	public class_2960 getModelResource(GunItem animatable) {
		return this.model;
	}

	@Override
	public class_2960 getTextureResource(GunItem animatable) {
		return this.texture;
	}

	@Override
	public class_2960 getAnimationResource(GunItem animatable) {
		// No animation file.
		return null;
	}
}
