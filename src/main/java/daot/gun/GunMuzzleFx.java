package daot.gun;

import daot.DannysAot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Muzzle flash and smoke for guns, spawned at the model's muzzle point for
 * {@code smokeTicks} after a shot, in both first and third person.
 *
 * <p>The two views differ only in coordinate mapping: first person maps view space through
 * {@code GunFirstPersonPose.viewSpacePoint}, third person maps through the same
 * {@code poseStack} the model renders with, offset by the camera position.
 */
@Environment(EnvType.CLIENT)
public final class GunMuzzleFx {
	/** Ticks after a shot during which the flash shows and the denser first smoke is used. */
	private static final long FLASH_TICKS = 2L;
	/** Distance down the bore used to find the firing direction. */
	private static final double BORE_STEP = 0.25;
	/** Speed of the flash sparks along the bore. */
	private static final double MUZZLE_JET = 0.45;
	/** Random spread added to each flash spark's velocity. */
	private static final double MUZZLE_SPREAD = 0.04;

	/** The muzzle point in model space, from the pose's muzzle offset in pixels. */
	private static net.minecraft.class_243 muzzleInModel(GunPose pose) {
		// Pixels are divided by 16 and added to the block centre; 0.51 on Y sits just above the
		// centre.
		return new net.minecraft.class_243(0.5 + pose.muzzleX / 16.0, 0.51 + pose.muzzleY / 16.0, 0.5 + pose.muzzleZ / 16.0);
	}

	/** Last world tick each view emitted on, so particles spawn once per tick rather than per frame. */
	private static long lastFirstPersonTick = Long.MIN_VALUE;
	/**
	 * Kept per view so first and third person can each emit on the same tick.
	 */
	private static long lastThirdPersonTick = Long.MIN_VALUE;

	private GunMuzzleFx() {
	}

	public static void emit(class_1799 stack, class_811 context, class_4587 poseStack, float partialTick) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1687 == null || mc.field_1773 == null) {
			return;
		}
		Long firedAt = stack.method_57824(DannysAot.GUN_LAST_FIRED);
		if (firedAt == null) {
			return;
		}
		if (!(stack.method_7909() instanceof GunItem gun)) {
			return;
		}
		long smokeTicks = gun.smokeTicks();
		long age = mc.field_1687.method_8510() - firedAt;
		// A future stamp, such as after a world time change, or one older than the smoke lifetime
		// emits nothing.
		if (age < 0 || age > smokeTicks) {
			return;
		}

		GunPose pose = GunPose.forStack(stack);
		boolean firstPerson = GunFirstPersonPose.isFirstPerson(context);
		// The renderer runs every frame, so this stops several frames within one tick from each
		// spawning particles.
		if (!advanceTick(firstPerson, mc.field_1687.method_8510())) {
			return; // this view already emitted on this tick
		}
		// The direction runs from the muzzle to a point further down the bore (-Z).
		class_243 muzzle = toWorld(mc, context, poseStack, pose, partialTick, firstPerson, muzzleInModel(pose));
		class_243 ahead = toWorld(mc, context, poseStack, pose, partialTick, firstPerson, muzzleInModel(pose).method_1031(0, 0, -BORE_STEP));
		class_243 direction = ahead.method_1020(muzzle);
		// A near-zero bore gives a zero direction, not a normalised one, so sparks then get only
		// spread.
		direction = direction.method_1027() < 1.0e-8 ? new class_243(0, 0, 0) : direction.method_1029();

		if (gun.muzzleFlash() && age <= FLASH_TICKS) {
			flash(mc, muzzle, direction);
		}
		smoke(mc, muzzle, age, smokeTicks);
	}

	/** Claims this tick for the given view; false if that view already emitted on it. */
	private static boolean advanceTick(boolean firstPerson, long now) {
		if (firstPerson) {
			if (lastFirstPersonTick == now) {
				return false;
			}
			lastFirstPersonTick = now;
		} else {
			if (lastThirdPersonTick == now) {
				return false;
			}
			lastThirdPersonTick = now;
		}
		return true;
	}

	private static class_243 fromViewSpace(class_4184 camera, class_243 viewPoint) {
		class_243 forward = new class_243(camera.method_19335());
		class_243 up = new class_243(camera.method_19336());
		// Negated so positive view-space X maps to the camera's right side.
		class_243 right = new class_243(camera.method_35689()).method_1021(-1.0);
		return camera.method_19326()
				.method_1019(right.method_1021(viewPoint.field_1352))
				.method_1019(up.method_1021(viewPoint.field_1351))
				.method_1019(forward.method_1021(-viewPoint.field_1350));
	}

	/** Applies the current pose matrix and offsets the result by the camera position. */
	private static class_243 fromWorldPose(class_4184 camera, class_4587 poseStack, class_243 local) {
		Matrix4f matrix = poseStack.method_23760().method_23761();
		Vector4f point = new Vector4f((float) local.field_1352, (float) local.field_1351, (float) local.field_1350, 1.0f);
		point.mul(matrix);
		// The pose stack is camera-relative, so the camera position is added back to reach world
		// space.
		return camera.method_19326().method_1031(point.x, point.y, point.z);
	}

	/** Maps a model-space point to world space for the active view (see the two helpers above). */
	private static class_243 toWorld(class_310 mc, class_811 context, class_4587 poseStack, GunPose pose,
	                                 float partialTick, boolean firstPerson, class_243 modelPoint) {
		return firstPerson
				? fromViewSpace(mc.field_1773.method_19418(), GunFirstPersonPose.viewSpacePoint(context, partialTick, modelPoint, pose))
				: fromWorldPose(mc.field_1773.method_19418(), poseStack, modelPoint);
	}

	/** A short burst of sparks thrown along the bore with a little random spread. */
	private static void flash(class_310 mc, class_243 at, class_243 direction) {
		for (int i = 0; i < 4; i++) {
			class_243 velocity = direction.method_1021(MUZZLE_JET)
					.method_1031(jitter(mc, MUZZLE_SPREAD), jitter(mc, MUZZLE_SPREAD), jitter(mc, MUZZLE_SPREAD));
			mc.field_1687.method_8406(class_2398.field_27783, at.field_1352, at.field_1351, at.field_1350,
					velocity.field_1352, velocity.field_1351, velocity.field_1350);
		}
	}

	/**
	 * One smoke puff per tick for the first half of the smoke lifetime, every other tick after;
	 * sideways drift grows with age. The first puffs use a different particle type.
	 */
	private static void smoke(class_310 mc, class_243 at, long age, long smokeTicks) {
		// With smokeTicks 45 the cutoff is 22; beyond it only even ages emit.
		if (age > smokeTicks / 2 && age % 2 != 0) {
			return;
		}
		// Drift grows from 0.01 at firing to 0.03 at the end of the smoke lifetime.
		double drift = 0.01 + 0.02 * ((double) age / smokeTicks);
		mc.field_1687.method_8406(age <= FLASH_TICKS ? class_2398.field_11237 : class_2398.field_11251,
				at.field_1352, at.field_1351, at.field_1350, jitter(mc, drift), 0.02, jitter(mc, drift));
	}

	private static double jitter(class_310 mc, double scale) {
		// Returns values in [-scale/2, scale/2).
		return (mc.field_1687.field_9229.method_43058() - 0.5) * scale;
	}
}
