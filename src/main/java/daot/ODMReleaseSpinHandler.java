package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_742;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Rigid-body spin for any player currently wearing an ODM/APG harness.
 *
 * While latched: the body's angular velocity follows the rope-roll it would
 * take about the loaded hook(s), derived from centre-of-mass velocity. On
 * release, the body tumbles as one rigid body and we keep integrating it
 * as a quaternion so gimbal flips are not a thing.
 */
@Environment(EnvType.CLIENT)
public final class ODMReleaseSpinHandler {

	public static boolean ENABLED = true;
	/** Sub-toggle: spin from APG aiming and recoil. Independent of the rope-roll above. */
	public static boolean APG_ENABLED = true;

	// -- tuning ---------------------------------------------------------------------
	/** Tumble = ropeOmega + this vy ramp about the body's sideways axis. */
	private static final float TUMBLE_PER_VY = 0.25f;
	// Speed limits (rad/tick). Below MIN_SPIN no tumble is started.
	private static final float MIN_SPIN = 0.03f;
	/** Upper cap on the tumble speed (rad/tick). */
	private static final float MAX_SPIN = 0.6f;
	/** Per-tick decay of the airborne tumble. */
	private static final float AIR_DAMPING = 0.99f;
	/** Ticks to settle upright on landing. */
	private static final int SETTLE_TICKS_LAND = 4;
	/** Ticks to settle upright when re-latching. */
	private static final int SETTLE_TICKS_REHOOK = 6;
	/** No release tumble within this many ticks after a torpedo. */
	private static final long TORPEDO_CARRY_TICKS = 40;

	// -- APG aim spring ---------------------------------------------------------------
	/** Spring pulling the body toward the look direction while aiming; C is the per-tick damping. */
	private static final float AIM_SPRING_K = 0.02f;
	private static final float AIM_SPRING_C = 0.12f;
	/** Ticks after an APG aim ends to settle upright. Longer than rehook so snapping out of
	 *  aim reads gracefully instead of flipping sideways. */
	private static final int SETTLE_TICKS_AIM_END = 16;

	/** Recoil kicks added to the body's spin on each APG shot (rad/tick). Single = one
	 *  gun fired; dual = both in one burst, which visibly bumps the player around. */
	private static final float RECOIL_KICK_SINGLE = 0.35f;
	private static final float RECOIL_KICK_DUAL = 1.0f;
	/** Sideways yaw part of a single-gun recoil kick; its sign follows which side fired. */
	private static final float RECOIL_YAW_KICK = 0.12f;

	@Environment(EnvType.CLIENT)
	private static final class SpinState {
		boolean wasLatched;
		class_243 ropeOmega = class_243.field_1353;
		final Vector3f omega = new Vector3f(); // current spin (rad/tick), world axes
		final Quaternionf rot = new Quaternionf(); // accumulated world rotation
		final Quaternionf prevRot = new Quaternionf(); // last tick's rot, for render blend
		boolean spinning;
		int settleTicks;
		int settleTotal;
		final Quaternionf settleFrom = new Quaternionf();
		boolean aimHold; // currently springing toward aim
	}

	private static final Map<UUID, SpinState> states = new HashMap<>();

	private ODMReleaseSpinHandler() {
	}

	public static void register() {
		ClientTickEvents.END_CLIENT_TICK.register(ODMReleaseSpinHandler::tick);
	}

	private static void tick(class_310 mc) {
		// A paused game keeps all state; leaving the world drops it all.
		if (mc.field_1687 == null || mc.method_1493()) {
			if (mc.field_1687 == null) {
				states.clear();
			}
			return;
		}

		// Drops state for players no longer present in the loaded world.
		states.keySet().removeIf(uuid -> mc.field_1687.method_18470(uuid) == null);

		for (var player : mc.field_1687.method_18456()) {
			tickPlayer(mc, player);
		}
	}

	private static void tickPlayer(class_310 mc, class_742 player) {
		boolean wearing = DannysAot.isODMGear(OdmHarness.getGear(player).method_7909());
		var s = states.get(player.method_5667());

		// Taking off the gear, disabling the feature or riding a vehicle discards any spin at
		// once, with no settle.
		if (!ENABLED || !wearing || player.method_5765()) {
			if (s != null) {
				states.remove(player.method_5667());
			}
			return;
		}

		if (s == null) {
			s = new SpinState();
			states.put(player.method_5667(), s);
		}

		// Saved before any change this tick, so rendering can blend between the two ticks.
		s.prevRot.set(s.rot);

		// Collect each attached hook's point: local hooks from the tick handler, others from the remote tracker.
		class_243 left = null, right = null;
		boolean isLocal = mc.field_1724 != null && player.method_5667().equals(mc.field_1724.method_5667());
		if (isLocal) {
			HookPoint l = ODMTickHandler.getLeftHook();
			HookPoint r = ODMTickHandler.getRightHook();
			// Hooks still shooting out or reeling in don't count as latched.
			if (l != null && l.active && !l.isExtending && !l.isRetracting) left = l.position;
			if (r != null && r.active && !r.isExtending && !r.isRetracting) right = r.position;
		} else {
			RemoteHookTracker.RemoteHookData d = RemoteHookTracker.getHookData(player.method_5628());
			if (d != null) {
				if (d.leftActive && !d.leftExtending && !d.leftRetracting) left = d.leftPosition;
				if (d.rightActive && !d.rightExtending && !d.rightRetracting) right = d.rightPosition;
			}
		}
		boolean latched = left != null || right != null;
		boolean aiming = !player.method_24828() && isAimingApg(player, isLocal);
		class_243 vel = new class_243(player.method_23317() - player.field_6014, player.method_23318() - player.field_6036,
				player.method_23321() - player.field_5969);
		// The rope roll is taken about the body's vertical midpoint rather than the feet.
		class_243 center = player.method_19538().method_1031(0, player.method_17682() * 0.5, 0);

		if (latched) {
			// Centre-of-mass velocity about all loaded hooks; average for dual-rope swings.
			class_243 sum = class_243.field_1353;
			int n = 0;
			if (left != null) {
				sum = sum.method_1019(ropeOmega(center, left, vel));
				n++;
			}
			if (right != null) {
				sum = sum.method_1019(ropeOmega(center, right, vel));
				n++;
			}
			// n is at least 1 here because latched needs a hook; two hooks give the average.
			s.ropeOmega = sum.method_1021(1.0 / n);
			// Re-latched: let it relax upright instead of pinning to a spin.
			if (s.spinning && s.settleTicks == 0 && !aiming) {
				beginSettle(s, SETTLE_TICKS_REHOOK);
			}
		} else if (s.wasLatched && !player.method_24828()) {
			// Just released while airborne: launch the tumble
			startSpin(s, player, vel);
		}
		s.wasLatched = latched;

		// Touched down while tumbling: settle back to upright.
		if (s.spinning && s.settleTicks == 0 && player.method_24828()) {
			beginSettle(s, SETTLE_TICKS_LAND);
		}

		// -- render rotation -----------------------------------------------
		if (aiming) {
			// Springing into aim
			s.spinning = true;
			s.settleTicks = 0;
			s.aimHold = true;
			Vector3f err = rotationError(aimTarget(s, player), s.rot);
			// 0.88 here is the per-tick velocity damping; AIM_SPRING_C, which holds the same 0.12,
			// is not read.
			s.omega.mul(0.88f).add(err.mul(AIM_SPRING_K));
			integrateSpin(s); // same quaternion integration as the tumble -> gimbal-free
			// Returns early so aiming skips settle and air damping.
			return;
		}
		if (s.aimHold) {
			// Just stopped aiming: settle upright if the spin is slow enough, else keep coasting
			s.aimHold = false;
			// A fast spin keeps coasting instead of being snapped upright.
			if (s.spinning && s.settleTicks == 0 && s.omega.length() < MIN_SPIN * 3f) {
				beginSettle(s, SETTLE_TICKS_AIM_END);
			}
		}

		if (s.settleTicks > 0) {
			// Smoothstep toward upright, then hard-cut to identity.
			s.settleTicks--;
			// t runs from 1/total up to exactly 1, so the last tick lands on upright.
			float t = 1f - (float) s.settleTicks / s.settleTotal;
			t = t * t * (3f - 2f * t); // smoothstep
			new Quaternionf(s.settleFrom).slerp(new Quaternionf(), t, s.rot);
			if (s.settleTicks == 0) {
				// Both quaternions are reset so the next render frame doesn't blend back toward
				// the tilted pose.
				s.rot.identity();
				s.prevRot.identity();
				s.spinning = false;
			}
		} else if (s.spinning) {
			integrateSpin(s);
			s.omega.mul(AIR_DAMPING);
		}
	}

	/** Advance {@code rot} by {@code omega} (rad/tick) about its world axis. Quaternion
	 *  integration, so the body can tumble past vertical without gimbal-flipping. */
	private static void integrateSpin(SpinState s) {
		float angle = s.omega.length();
		// Near-zero spin is skipped, since dividing by the length would blow up.
		if (angle > 1e-5f) {
			Quaternionf step = new Quaternionf().fromAxisAngleRad(s.omega.x / angle, s.omega.y / angle, s.omega.z / angle,
					angle);
			// Pre-multiplying applies the step about world axes, matching omega's world-space
			// frame.
			step.mul(s.rot, s.rot);
			s.rot.normalize();
		}
	}

	/** Rotation-vector error taking {@code from} to {@code to} (shortest way, axis*angle). */
	private static Vector3f rotationError(Quaternionf to, Quaternionf from) {
		Quaternionf d = new Quaternionf(to).mul(new Quaternionf(from).conjugate());
		// q and -q are the same rotation; flipping to w >= 0 picks the path of 180 degrees or
		// less.
		if (d.w < 0) {
			d.set(-d.x, -d.y, -d.z, -d.w);
		}
		float sinHalf = (float) Math.sqrt(d.x * d.x + d.y * d.y + d.z * d.z);
		if (sinHalf < 1e-6f) {
			return new Vector3f(d.x, d.y, d.z).mul(2f); // near identity sin(half) ~= half-angle
		}
		float angle = 2f * (float) Math.atan2(sinHalf, d.w);
		return new Vector3f(d.x, d.y, d.z).mul(angle / sinHalf);
	}

	// -- shared spin helpers ---------------------------------------------

	private static class_243 ropeOmega(class_243 center, class_243 hook, class_243 vel) {
		class_243 r = center.method_1020(hook);
		double r2 = r.method_1027();
		// Hooks within one block give no roll, which avoids a huge value from the 1/r² term.
		if (r2 < 1.0) {
			return class_243.field_1353;
		}
		// omega = (r × v) / |r|²; with r 5 blocks and a speed of 1 block/tick at right angles,
		// this is 0.2 rad/tick.
		return r.method_1036(vel).method_1021(1.0 / r2);
	}

	/** Horizontal "facing" unit vector for a Minecraft yaw (degrees). */
	private static Vector3f facing(float yawDeg) {
		float yawRad = yawDeg * ((float) Math.PI / 180f);
		// Yaw 0 faces +Z and yaw 90 faces -X, as in Minecraft's convention.
		return new Vector3f(-class_3532.method_15374(yawRad), 0f, class_3532.method_15362(yawRad));
	}

	private static final Vector3f WORLD_UP = new Vector3f(0f, 1f, 0f);

	/** Start an airborne tumble on a hook release, from {@code s.ropeOmega} plus a sideways-axis
	 *  spin of {@code TUMBLE_PER_VY * vy}, clamped to the speed limits. */
	private static void startSpin(SpinState s, class_742 player, class_243 vel) {
		// Facing crossed with up gives the body's sideways axis, so vertical speed pitches the
		// body forward or back.
		Vector3f axis = facing(player.field_6283).cross(WORLD_UP);
		class_243 w = s.ropeOmega.method_1019(new class_243(axis.x, axis.y, axis.z).method_1021(vel.field_1351 * TUMBLE_PER_VY));
		// Right after a torpedo, skip the release tumble.
		if (ODMAnimationHandler.ticksSinceTorpedo(player) <= TORPEDO_CARRY_TICKS) {
			return;
		}
		double mag = w.method_1033();
		if (mag < MIN_SPIN) {
			return;
		}
		if (mag > MAX_SPIN) {
			// Scales the whole vector down, so the axis stays the same while the speed is capped
			// at MAX_SPIN.
			w = w.method_1021(MAX_SPIN / mag);
		}
		s.omega.set((float) w.field_1352, (float) w.field_1351, (float) w.field_1350);
		s.spinning = true;
		s.settleTicks = 0; // a fresh release abandons any in-progress settle
	}

	/** Hand the body off to a settle immediately, leaving it upright at the end. */
	private static void beginSettle(SpinState s, int ticks) {
		s.settleFrom.set(s.rot);
		s.settleTicks = ticks;
		s.settleTotal = ticks;
		// The settle blends from the current pose, and stopping the spin keeps it from fighting
		// the blend.
		s.omega.zero();
	}

	// -- APG ---------------------------

	/** APG toggle on, APG gear in the harness, and an APG gun in either hand. */
	private static boolean isApgReady(class_742 player) {
		if (!APG_ENABLED) {
			return false;
		}
		if (OdmHarness.getGear(player).method_7909() != DannysAot.ODM_APG) {
			return false;
		}
		return player.method_6047().method_7909() == DannysAot.APG_GUN
				|| player.method_6079().method_7909() == DannysAot.APG_GUN;
	}

	/** APG readiness + an active aim. Local client = hand state; others =
	 *  RemoteAPGAimTracker. */
	private static boolean isAimingApg(class_742 player, boolean isLocal) {
		if (!isApgReady(player)) {
			return false;
		}
		if (isLocal) {
			return BladeAnimationHandler.isAiming(class_1268.field_5808)
					|| BladeAnimationHandler.isAiming(class_1268.field_5810);
		}
		return RemoteAPGAimTracker.isAiming(player.method_5628());
	}

	/** World rotation turning the body's facing onto the player's look direction, keeping
	 *  the body's up as close as possible to its current up. */
	private static Quaternionf aimTarget(SpinState s, class_742 player) {
		Vector3f fwd0 = facing(player.field_6283);
		Vector3f up0 = new Vector3f(WORLD_UP);
		Vector3f right0 = new Vector3f(fwd0).cross(up0);

		class_243 view = player.method_5828(1f);
		Vector3f fwd = new Vector3f((float) view.field_1352, (float) view.field_1351, (float) view.field_1350).normalize();

		Vector3f curUp = s.rot.transform(new Vector3f(up0));
		Vector3f up = new Vector3f(curUp).sub(new Vector3f(fwd).mul(curUp.dot(fwd)));
		// Removing the part along the look leaves nothing when the current up already lies along
		// the look.
		if (up.lengthSquared() < 1e-4f) {
			// Current up is parallel to the look: derive up from the negated current forward instead.
			Vector3f curFwd = s.rot.transform(new Vector3f(fwd0));
			up.set(curFwd).negate().sub(new Vector3f(fwd).mul(-curFwd.dot(fwd)));
			if (up.lengthSquared() < 1e-4f) {
				up.set(WORLD_UP);
			}
		}
		up.normalize();

		Vector3f right = new Vector3f(fwd).cross(up);
		Matrix3f target = new Matrix3f(right, up, fwd);
		Matrix3f canon = new Matrix3f(right0, up0, fwd0).transpose();
		// The canonical frame is orthonormal, so its transpose is its inverse; target times that
		// maps the canonical frame onto the aim frame.
		return new Quaternionf().setFromNormalized(target.mul(canon)).normalize();
	}

	/** A held APG was just shot: kick the body's spin so it twitches. One gun = a tap, both = a jolt. */
	public static void applyRecoil(int entityId, int handMask) {
		class_310 mc = class_310.method_1551();
		if (!ENABLED || mc.field_1687 == null) {
			return;
		}
		class_1297 e = mc.field_1687.method_8469(entityId);
		if (!(e instanceof class_742 player) || player.method_24828() || !isApgReady(player)) {
			return;
		}
		SpinState s = states.get(player.method_5667());
		if (s == null) {
			// Recoil only acts on players the tick has already started tracking.
			return; // tick hasn't seen them airborne-wearing yet
		}

		// Kick about the body's own sideways axis, so it follows the current tumble.
		Vector3f bodyFwd = s.rot.transform(facing(player.field_6283));
		Vector3f bodyUp = s.rot.transform(new Vector3f(WORLD_UP));
		// Any two or more bits set count as a dual shot.
		boolean dual = Integer.bitCount(handMask) >= 2;
		Vector3f kick = new Vector3f(bodyFwd).cross(bodyUp).normalize().mul(dual ? RECOIL_KICK_DUAL : RECOIL_KICK_SINGLE);

		if (!dual) {
			// A single fired shot also yaws the body, away from the side that fired
			boolean mainFired = (handMask & 1) != 0;
			// Bit 1 is the main hand; with a right main arm, main fired means the right side
			// fired.
			boolean rightFired = mainFired == (player.method_6068() == class_1306.field_6183);
			kick.add(new Vector3f(bodyUp).mul(rightFired ? -RECOIL_YAW_KICK : RECOIL_YAW_KICK));
		}

		s.omega.add(kick);
		s.spinning = true;
		s.settleTicks = 0; // abandon any in-progress settle - recoil takes over
	}

	/**
	 * The player's aim as body-relative pitch/yaw (radians), with the body's roll
	 * unrolled out via the inverse orientation. Zero pitch+yaw = aiming where the body points;
	 * positive pitch = looking down, positive yaw = looking right.
	 * Null when the player has no active orientation.
	 */
	public static float[] getBodyRelativeAim(class_742 player, float partialTick) {
		Quaternionf rot = getRenderRotation(player.method_5667(), partialTick, new Quaternionf());
		if (rot == null) {
			return null;
		}
		float bodyYaw = class_3532.method_17821(partialTick, player.field_6220, player.field_6283);
		class_243 view = player.method_5828(partialTick);
		// conjugate() changes rot in place, which is harmless only because rot is a fresh copy
		// made here.
		Vector3f local = rot.conjugate()
				.transform(new Vector3f((float) view.field_1352, (float) view.field_1351, (float) view.field_1350));
		float f = local.dot(facing(bodyYaw));
		float r = local.dot(facing(bodyYaw + 90f));
		// Minecraft's view vector points down at positive pitch, so negating asin(y) makes looking
		// down positive.
		float pitch = (float) -Math.asin(class_3532.method_15363(local.y, -1f, 1f));
		float yaw = (float) Math.atan2(r, f);
		// π/2.25 radians is 80 degrees; both angles are clamped to ±80.
		float limit = (float) Math.PI / 2.25f; // 80 degrees
		return new float[]{class_3532.method_15363(pitch, -limit, limit), class_3532.method_15363(yaw, -limit, limit)};
	}

	/**
	 * Blend a player's current + previous spin rotation into {@code out}.
	 * Null when spin is off/settled -> caller renders unrotated.
	 */
	public static Quaternionf getRenderRotation(UUID uuid, float partialTick, Quaternionf out) {
		var s = states.get(uuid);
		// Null also covers settled players, since a finished settle clears spinning.
		if (s == null || !s.spinning) {
			return null;
		}
		return new Quaternionf(s.prevRot).slerp(s.rot, partialTick, out);
	}

}
