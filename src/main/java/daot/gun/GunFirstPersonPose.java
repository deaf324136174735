package daot.gun;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * The first-person pose and procedural motion of a held gun.
 *
 * <p>Computes the position and orientation of the gun in front of the player from a {@link GunPose}, and layers
 * motion from aiming, recoil, reloading, running and camera sway on top of it.
 */
@Environment(EnvType.CLIENT)
public final class GunFirstPersonPose {
	/** Baseline offset from the camera to where the gun sits. */
	private static final float HAND_OFFSET_X = 0.56f;
	private static final float HAND_OFFSET_Y = -0.52f;
	private static final float HAND_OFFSET_Z = -0.72f;

	/** Shift between a centred model point and the corner-origined item model. */
	private static final float ITEM_CENTERING = -0.5f;

	/** Recoil amounts. */
	private static final float RECOIL_PITCH = 14.0f;
	private static final float RECOIL_PUSH = 0.22f;

	/** How much of the camera's last rotation delta the weapon carries as sway. */
	private static final float SWAY_PER_DEGREE = 0.55f;
	private static final float SWAY_LIMIT = 7.0f;

	private static float swayYaw;
	private static float swayPitch;
	private static float lastYRot;
	private static float lastXRot;
	private static boolean swayPrimed;
	/**
	 * -1 marks no frame seen yet, so the first frame uses an assumed 1/60 second.
	 */
	private static long lastFrameNanos = -1L;

	private GunFirstPersonPose() {
	}

	public static boolean isFirstPerson(class_811 context) {
		return context == class_811.field_4322 || context == class_811.field_4321;
	}

	/**
	 * Applies the pose to {@code poseStack}.
	 */
	public static void apply(class_4587 poseStack, class_811 context, float partialTick, GunPose pose) {
		class_746 player = class_310.method_1551().field_1724;
		if (player != null) {
			trackSway(player, partialTick);
		}

		float aim = GunClientState.aim(partialTick);
		float recoil = GunClientState.recoil(partialTick);
		float reload = GunClientState.reloadProgress(partialTick);

		// 1.0 = held in the right hand, -1.0 = mirrored for the left hand.
		float side = (context == class_811.field_4321) ? -1.0f : 1.0f;
		poseStack.method_34425(buildPose(pose, side, aim, recoil, reload, GunClientState.lowered(partialTick)));
	}

	/**
	 * The transform applied to the item model, shared by {@link #apply} and
	 * {@link #viewSpacePoint}.
	 */
	private static Matrix4f buildPose(GunPose pose, float side, float aim, float recoil, float reload, float lowered) {
		float x = class_3532.method_16439(aim, pose.hipX, pose.adsX) * side;
		float y = class_3532.method_16439(aim, pose.hipY, pose.adsY);
		float z = class_3532.method_16439(aim, pose.hipZ, pose.adsZ);
		// A reload dips and tilts the weapon.
		float dip = class_3532.method_15374(reload * (float) Math.PI);
		z += recoil * RECOIL_PUSH;
		y -= dip * 0.22f;
		z += dip * 0.10f;

		float sway = class_3532.method_16439(aim, pose.swayHip, pose.swayAds);
		// The reload tilt and running offset scale with this and vanish when fully aimed.
		float loose = 1.0f - aim;
		float yaw = class_3532.method_16439(aim, pose.hipYaw, pose.adsYaw);
		float pitch = class_3532.method_16439(aim, pose.hipPitch, pose.adsPitch);
		float roll = class_3532.method_16439(aim, pose.hipRoll, pose.adsRoll);

		// The lowered (running) offset fades out as the gun is aimed.
		float carry = lowered * loose;
		x += pose.runX * side * carry;
		y += pose.runY * carry;
		z += pose.runZ * carry;
		yaw += pose.runYaw * carry;
		pitch += pose.runPitch * carry;
		roll += pose.runRoll * carry;

		// Scale blends from 1 at the hip to adsScale when aimed.
		float scale = class_3532.method_16439(aim, 1.0f, pose.adsScale);

		Matrix4f matrix = new Matrix4f();
		matrix.translate(x, y, z);
		// The lateral sway mirrors too: the weapon in the other hand swings the
		// other way, just as one held on the right does.
		matrix.rotateY((float) Math.toRadians(yaw * side + (swayYaw * sway * side)));
		matrix.rotateX((float) Math.toRadians(pitch - recoil * RECOIL_PITCH + swayPitch * sway));
		// Roll and the reload tilt are both mirrored with the hand.
		matrix.rotateZ((float) Math.toRadians((roll + dip * 22.0f * loose) * side));
		matrix.scale(scale);
		return matrix;
	}

	/**
	 * Where a point on the weapon model lands in view space, under the same
	 * transform {@link #apply} puts in front of the real item model.
	 */
	public static class_243 viewSpacePoint(class_811 context, float partialTick, class_243 modelPoint, GunPose pose) {
		float side = (context == class_811.field_4321) ? -1.0f : 1.0f;
		Matrix4f matrix = buildPose(
				pose,
				side,
				GunClientState.aim(partialTick),
				GunClientState.recoil(partialTick),
				GunClientState.reloadProgress(partialTick),
				GunClientState.lowered(partialTick));

		// Hand offset plus the item-centring shift on each axis.
		Vector4f point = new Vector4f((float) modelPoint.field_1352, (float) modelPoint.field_1351,
				(float) modelPoint.field_1350, 1.0f);
		point.mul(matrix);
		// The hand offset and centring shift are added outside the matrix; apply leaves them to
		// the item renderer, so this must match that renderer's placement.
		return new class_243(
				side * HAND_OFFSET_X + ITEM_CENTERING + point.x,
				HAND_OFFSET_Y + ITEM_CENTERING + point.y,
				HAND_OFFSET_Z + ITEM_CENTERING + point.z);
	}

	/** Updates the sway from the camera's rotation since the last frame, easing it back toward zero over time. */
	private static void trackSway(class_746 player, float partialTick) {
		float yRot = player.method_5705(partialTick);
		float xRot = player.method_5695(partialTick);
		// The first frame primes the last angles so sway doesn't jump by the whole current
		// rotation.
		if (!swayPrimed) {
			lastYRot = yRot;
			lastXRot = xRot;
			swayPrimed = true;
		}

		// Yaw delta is wrapped to -180..180 so crossing the wrap point doesn't read as a full
		// turn; pitch can't wrap.
		float deltaYaw = class_3532.method_15393(yRot - lastYRot);
		float deltaPitch = xRot - lastXRot;
		lastYRot = yRot;
		lastXRot = xRot;

		// Sway opposes the camera motion and is clamped to ±7 degrees.
		swayYaw = class_3532.method_15363(swayYaw - deltaYaw * SWAY_PER_DEGREE, -SWAY_LIMIT, SWAY_LIMIT);
		swayPitch = class_3532.method_15363(swayPitch - deltaPitch * SWAY_PER_DEGREE, -SWAY_LIMIT, SWAY_LIMIT);

		long now = System.nanoTime();
		float dt = (lastFrameNanos > 0L)
				? Math.min(0.1f, (now - lastFrameNanos) / 1_000_000_000.0f)
				: (1.0f / 60.0f);
		lastFrameNanos = now;

		// Exponential easing independent of frame rate: at 60 fps about 17% of the sway decays per
		// frame.
		float settle = 1.0f - (float) Math.exp(-dt * 11.0f);
		swayYaw -= swayYaw * settle;
		swayPitch -= swayPitch * settle;
	}
}
