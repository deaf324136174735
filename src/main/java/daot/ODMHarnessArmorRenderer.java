package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

@Environment(EnvType.CLIENT)
public class ODMHarnessArmorRenderer extends GeoArmorRenderer<ODMHarnessItem> {

	private static final String LEFT_TANK = "LeftSegment";
	private static final String RIGHT_TANK = "RightSegment";

	// Depending on the player's state, we "blend" the angle of the tanks between following the torso and a position where they just slightly mimic the legs.
	private static final float WALK_LEG_INFLUENCE = 0.1f;
	// How fast the two poses blend into each other, per second.
	private static final float BLEND_RATE = 8.0f;

	// A cache to store the original, unmodified pivot points ONCE in order to avoid a feedback loop on modified pivots which causes infinite drifting.
	private final Map<GeoBone, float[]> legPivots = new WeakHashMap<>();

	@Environment(EnvType.CLIENT)
	private static final class Blend {
		float toLegs;
		long lastNanos;
	}

	// Per-entity blend state, keyed by entity id.
	private final Map<Integer, Blend> blends = new HashMap<>();

	public ODMHarnessArmorRenderer() {
		super(new ODMHarnessArmorModel());
		addRenderLayer(new HarnessGearRenderLayer(this));
	}

	// Prevents the harness from getting hidden by bone visibility
	@Override
	protected void applyBoneVisibilityBySlot(class_1304 currentSlot) {
		// Forces the whole armour model visible whatever slot is being drawn.
		method_2805(true);
	}

	@Override
	public void preRender(class_4587 poseStack, ODMHarnessItem animatable, BakedGeoModel model,
						  @Nullable class_4597 bufferSource, @Nullable class_4588 buffer,
						  boolean isReRender, float partialTick,
						  int packedLight, int packedOverlay, int colour) {
		super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);

		// Only blend on the re-render pass, and only when the model has tank bones.
		if (!isReRender || model.getBone(LEFT_TANK).isEmpty() && model.getBone(RIGHT_TANK).isEmpty()) {
			return;
		}

		if (currentEntity == null || body == null) {
			return;
		}

		// 1 = follow the legs, 0 = follow the torso
		boolean onLegs = currentEntity.method_5765() || ODMAnimationHandler.isOdmAnimating(currentEntity.method_5667());
		// The weight never drops below WALK_LEG_INFLUENCE: 0.1 when fully on the torso, 1.0 when
		// fully on the legs.
		float legWeight = WALK_LEG_INFLUENCE + (1.0f - WALK_LEG_INFLUENCE) * blendToward(onLegs);

		blendTankLeg(leftLeg, legWeight);
		blendTankLeg(rightLeg, legWeight);
	}

	// Moves the blend exponentially toward the target state instead of just changing instantly.
	private float blendToward(boolean onLegs) {
		long now = System.nanoTime();
		Blend blend = blends.get(currentEntity.method_5628());

		if (blend == null) {
			blend = new Blend();
			// A new entity starts already at its target, so it never blends in from the torso
			// pose.
			blend.toLegs = onLegs ? 1.0f : 0.0f;
			blend.lastNanos = now;

			blends.put(currentEntity.method_5628(), blend);

			// The map is simply emptied past 256 entries, so entities seen later restart from
			// their current state without blending in.
			if (blends.size() > 256) {
				blends.clear();
			}

			return blend.toLegs;
		}

		// Elapsed time is capped at a quarter second, so a long gap between renders moves the
		// blend at most that far instead of jumping.
		float dt = Math.min(0.25f, (now - blend.lastNanos) / 1_000_000_000f);
		blend.lastNanos = now;

		// Frame-rate independent smoothing: with BLEND_RATE 8 and dt 0.016 s, step is about 0.12,
		// so each frame closes 12% of the remaining gap.
		float step = 1.0f - (float) Math.exp(-BLEND_RATE * dt);
		blend.toLegs += ((onLegs ? 1.0f : 0.0f) - blend.toLegs) * step;

		return blend.toLegs;
	}

	// Responsible for the actual movement of the tank parts
	private void blendTankLeg(GeoBone leg, float legWeight) {
		if (leg == null) return;

		// The first pivot seen for each bone is kept and restored every frame, so each frame's
		// sweep starts from the same point rather than from last frame's result.
		float[] own = legPivots.computeIfAbsent(leg, b ->
				new float[]{b.getPivotX(), b.getPivotY(), b.getPivotZ()});
		leg.updatePivot(own[0], own[1], own[2]);

		GeoBone body = this.body;

		// Matrix rotation
		//Rebuilds the ZYX body rotation and carries the swept pivot along, so the leg follows the torso about the torso's pivot.
		Matrix3f rot = new Matrix3f().rotateZ(body.getRotZ()).rotateY(body.getRotY()).rotateX(body.getRotX());

		//Applying the blends
		Vector3f d  = new Vector3f(body.getPivotX()-own[0], body.getPivotY()-own[1], body.getPivotZ()-own[2]);
		Vector3f rd = rot.transform(new Vector3f(d));
		// X is negated going in and again below, keeping the torso position in the sign convention
		// of the leg bone.
		Vector3f t = new Vector3f(-body.getPosX(), body.getPosY(), body.getPosZ()).add(d).sub(rd);

		float torsoPosX =-t.x;
		float torsoPosY = t.y;
		float torsoPosZ = t.z;

		// Rotation blends
		leg.updateRotation(class_3532.method_16439(legWeight, body.getRotX(), leg.getRotX()), class_3532.method_16439(legWeight, body.getRotY(), leg.getRotY()), class_3532.method_16439(legWeight, body.getRotZ(), leg.getRotZ()));

		// Position blends
		leg.updatePosition(class_3532.method_16439(legWeight, torsoPosX, leg.getPosX()), class_3532.method_16439(legWeight, torsoPosY, leg.getPosY()), class_3532.method_16439(legWeight, torsoPosZ, leg.getPosZ()));
	}
}
