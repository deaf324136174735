package daot.gun;

import daot.BloodlineData;
import daot.BloodlineType;
import daot.DannysAot;
import daot.Decapitation;
import daot.ModSounds;
import daot.mixin.TargetBlockInvoker;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4850;

/**
 * The server-side act of shooting and reloading a gun.
 *
 * <p>One shot is a ray cast from the shooter's eyes. The first block struck
 * stops it; the nearest entity along the remaining ray is hit.
 */
public final class GunFire {
	/** The sample count along a drawn tracer. More is smoother but costs more particles. */
	private static final int TRACER_POINTS = 40;

	/** Hitbox margin when a nape-piercing gun is aimed at a nape. */
	private static final double NAPE_AIM_ASSIST = 0.6;

	/** Hitbox margin for every other target. */
	private static final double AIM_TOLERANCE = 0.1;

	/** Blocks opened up around a directly struck block when a shot blasts through grief-enabled terrain. */
	private static final int BLAST_RADIUS = 1;

	/** How many shattered blocks are thrown as falling debris; the rest are broken. */
	private static final int DEBRIS_THROWN = 3;

	private GunFire() {
	}

	/**
	 * Fires whatever weapon {@link GunItem} is held in the given hand, if it can:
	 * it is loaded, off cooldown on this player and not transformed.
	 *
	 * @return 
	 *         whether the weapon fired. False covers "not a gun", "empty",
	 *         "recovering" and "titan form" too, which callers should treat the same.
	 */
	public static boolean fire(class_3222 player, class_1268 hand, float xRot, float yRot) {
		class_1799 stack = player.method_5998(hand);
		if (!(stack.method_7909() instanceof GunItem gun)) {
			return false;
		}
		// No shooting in titan form.
		if (GunItem.inTitanForm(player)) {
			return false;
		}
		if (!GunItem.isLoaded(stack)) {
			return false;
		}

		// Cooldown between shots.
		if (player.method_7357().method_7904(gun)) {
			return false;
		}

		// The round is spent and the cooldown started before the ray is cast, so a shot that hits
		// nothing still costs ammunition and time.
		GunItem.setAmmo(stack, GunItem.getAmmo(stack) - 1);
		player.method_7357().method_7906(gun, gun.fireCooldownTicks());

		class_243 eye = player.method_33571();
		class_243 direction = directionFrom(xRot, yRot);
		// The ray runs the gun's full range; it is cut short below only when a block is struck
		// first.
		class_243 end = eye.method_1019(direction.method_1021(gun.range()));

		// Solid terrain stops the shot, so it can't be fired through a wall.
		class_3965 blockHit = player.method_37908()
				.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558,
						class_3959.class_242.field_1348, player));
		// A miss leaves end at full range, so the tracer and impact sound land at the far end of
		// the ray.
		if (blockHit.method_17783() != class_239.class_240.field_1333) {
			end = blockHit.method_17784();
		}

		// Entities are found with a small margin around their hitboxes; see sweepForEntity.
		EntityHit entityHit = sweepForEntity(player, gun, eye, end);
		class_1297 target = (entityHit == null) ? null : entityHit.entity();

		class_243 impact = end;
		// An entity hit takes priority: the block behind it is neither triggered nor shattered.
		if (target != null) {
			// The tracer and impact sound go to the target's centre.
			impact = target.method_5829().method_1005();
			hitEntity(player, gun, target, entityHit.point(), direction);
		} else if (blockHit.method_17783() != class_239.class_240.field_1333
				&& player.method_37908() instanceof class_3218 level) {
			hitTargetBlock(level, player, blockHit);

			if (gun.shattersBlocks()) {
				shatterBlocks(level, player, blockHit, direction);
			}
		}

		// Bookkeeping, tracer and sounds run only on a server level; a client-side call still
		// spends the round and returns true.
		if (player.method_37908() instanceof class_3218 level) {
			// Records when the gun last fired.
			stack.method_57379(DannysAot.GUN_LAST_FIRED, level.method_8510());
			// Tracer from the muzzle to the impact point.
			drawTracer(level, GunMuzzle.forHolder(player, gun, GunAimState.isAiming(player)), impact);
			level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
					gun.fireSound(), class_3419.field_15248, gun.fireVolume(), gun.firePitch());
			level.method_43128(null, impact.field_1352, impact.field_1351, impact.field_1350,
					ModSounds.SHOT_IMPACT, class_3419.field_15248, 1.5f, 0.8f);
		}
		return true;
	}

	/**
	 * Tops the magazine up from whatever ammunition the player carries (see
	 * {@link GunItem#ammoItem()}), in inventory order.
	 * 
	 * @return Whether anything was loaded - false if the gun is already full, or
	 * the player has no ammunition at all.
	 */
	public static boolean reload(class_3222 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		if (!(stack.method_7909() instanceof GunItem gun)) {
			return false;
		}
		if (GunItem.inTitanForm(player)) {
			return false;
		}

		// Zero or negative means full, or over capacity, and nothing is loaded.
		int missing = gun.magSize() - GunItem.getAmmo(stack);
		if (missing <= 0) {
			return false;
		}

		// Creative players reload without using ammunition.
		int taken = player.method_31549().field_7477 ? missing : takeRounds(player, gun, missing);
		if (taken <= 0) {
			return false;
		}

		GunItem.setAmmo(stack, GunItem.getAmmo(stack) + taken);
		// The reload time reuses the same cooldown as firing, so the gun can't fire until the
		// reload ends.
		player.method_7357().method_7906(gun, gun.reloadTicks());

		player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
				player.method_23321(), ModSounds.APG_LOAD, class_3419.field_15248, 1f, 0.8f);
		return true;
	}

	/**
	 * Pulls up to {@code wanted} rounds of the gun's ammo item out of the player's
	 * inventory, and reports how many it actually found.
	 */
	private static int takeRounds(class_3222 player, GunItem gun, int wanted) {
		int taken = 0;
		// The loop stops as soon as enough rounds are found, so later stacks are left untouched.
		// Example: wanting 5 from stacks of 3 and 4 takes 3, then 2.
		for (int slot = 0; slot < player.method_31548().method_5439() && taken < wanted; slot++) {
			class_1799 candidate = player.method_31548().method_5438(slot);
			if (candidate.method_7909() != gun.ammoItem()) {
				continue;
			}
			int pull = Math.min(wanted - taken, candidate.method_7947());
			candidate.method_7934(pull);
			taken += pull;
		}
		return taken;
	}

	private static void hitEntity(class_3222 shooter, GunItem gun, class_1297 target, class_243 point,
			class_243 direction) {
		// The damage source is made once and shared by the headshot, nape and plain-damage paths.
		class_1282 source = shooter.method_48923().method_48802(shooter);

		// Headshots are handled by Decapitation.
		if (gun.decapitates()
				&& Decapitation.tryHeadshot(shooter, target, point, direction, source, damageFor(shooter, gun))) {
			shooter.method_17356(class_3417.field_15224, class_3419.field_15248, 1.0f, 1.0f);
			return;
		}

		// Only a nape-piercing gun damages the nape; others glance off it.
		if (GunNapeDamage.isNape(target)) {
			if (gun.piercesNape()) {
				GunNapeDamage.hit(target, source);
			} else {
				GunNapeDamage.glance(target);
			}
		} else if (!gun.blindsTitans() && GunEyeTarget.isEye(target)) {
			// A gun that can't blind titans only draws blood from an eye.
			GunNapeDamage.spawnBlood(target);
		} else {
			target.method_5643(source, damageFor(shooter, gun));
		}

		// The hit sound plays only for living entities, whatever branch handled the damage.
		if (target instanceof class_1309) {
			shooter.method_17356(class_3417.field_15224, class_3419.field_15248, 1.0f, 1.0f);
		}
	}

	/**
	 * Marleyan-made guns deal 20% more damage when the shooter's real bloodline
	 * is Marleyan.
	 */
	private static float damageFor(class_3222 shooter, GunItem gun) {
		float base = gun.damage();
		if (!gun.marleyanMade()) {
			return base;
		}
		if (shooter.method_5682() == null) {
			return base;
		}
		BloodlineType bloodline = BloodlineData.get(shooter.method_5682()).getRealBloodline(shooter.method_5667());
		// Example: a base of 10 becomes 12.
		return (bloodline == BloodlineType.MARLEYAN) ? base * 1.2f : base;
	}

	/**
	 * Which entity the ray struck and where exactly it struck it - what
	 * {@link #sweepForEntity} reports.
	 */
	private record EntityHit(class_1297 entity, class_243 point) {
	}

	/**
	 * Finds the nearest entity the ray from {@code start} to {@code end} would
	 * reach, with each hitbox grown by {@link #AIM_TOLERANCE}, or by
	 * {@link #NAPE_AIM_ASSIST} for a nape when the gun pierces napes. Returns
	 * null when nothing is reached.
	 */
	private static EntityHit sweepForEntity(class_3222 shooter, GunItem gun, class_243 start, class_243 end) {
		class_1297 nearest = null;
		class_243 nearestPoint = null;
		double nearestDistance = Double.MAX_VALUE;

		// Search box around the ray, grown to catch hitboxes near it.
		class_238 search = new class_238(start, end).method_1014(1.6);
		for (class_1297 candidate : shooter.method_37908().method_8333(shooter, search,
				e -> !e.method_7325() && e.method_5863() && e != shooter)) {
			double tolerance = (gun.piercesNape() && GunNapeDamage.isNape(candidate))
					? NAPE_AIM_ASSIST
					: AIM_TOLERANCE;
			class_238 aimBox = candidate.method_5829().method_1014(tolerance);

			// Clipping misses a start point already inside the box - check containment first.
			class_243 entry = aimBox.method_1006(start) ? start : aimBox.method_992(start, end).orElse(null);
			// Squared distance is used; it orders candidates the same way as true distance.
			double distance = (entry == null) ? Double.MAX_VALUE : entry.method_1025(start);
			// Strict less-than keeps the first of several candidates at an equal distance.
			if (distance < nearestDistance) {
				nearestDistance = distance;
				nearest = candidate;
				nearestPoint = entry;
			}
		}

		return (nearest == null) ? null : new EntityHit(nearest, nearestPoint);
	}

	private static void hitTargetBlock(class_3218 level, class_3222 shooter, class_3965 hit) {
		class_2680 state = level.method_8320(hit.method_17777());
		if (!(state.method_26204() instanceof class_4850)) {
			return;
		}

		// Drives the target block's redstone output through an accessor into its own update logic,
		// as a projectile hit would.
		TargetBlockInvoker.dannysaot_updateRedstoneOutput(level, state, hit, shooter);
		shooter.method_7281(class_3468.field_22413);
	}

	private static void shatterBlocks(class_3218 level, class_3222 shooter, class_3965 hit, class_243 direction) {
		if (!DannysAot.isGunGriefingEnabled(level)) {
			return;
		}

		class_2338 centre = hit.method_17777();
		int thrownDebris = 0;
		for (class_2338 pos : class_2338.method_10097(centre.method_10069(-BLAST_RADIUS, -BLAST_RADIUS, -BLAST_RADIUS),
				centre.method_10069(BLAST_RADIUS, BLAST_RADIUS, BLAST_RADIUS))) {
			// Within the cube, only blocks within 1.5 of the centre are kept; this drops the eight
			// corners and keeps the 19 nearer blocks.
			if (!pos.method_19771(centre, BLAST_RADIUS + 0.5d)) {
				continue;
			}

			class_2680 state = level.method_8320(pos);
			// Air, unbreakable blocks (negative hardness) and target blocks are left in place.
			if (state.method_26215() || state.method_26214(level, pos) < 0.0f
					|| state.method_26204() instanceof class_4850) {
				continue;
			}

			// Blocks with a block entity are never thrown; they are broken with drops instead.
			if (thrownDebris < DEBRIS_THROWN && !state.method_31709()) {
				class_1540 debris = class_1540.method_40005(level, pos, state);
				// Debris is flung along the shot with a small upward lift.
				debris.method_18799(direction.method_1021(0.45).method_1031(0.0, 0.25, 0.0));
				debris.method_6965(1.0f, 4);
				thrownDebris++;
			} else {
				level.method_8651(pos, true, shooter);
			}
		}
	}

	/** Draws the tracer: a line of particles from muzzle to end, with a little spark at the far end. */
	private static void drawTracer(class_3218 level, class_243 muzzle, class_243 end) {
		class_243 travel = end.method_1020(muzzle);
		double length = travel.method_1033();
		// A tracer shorter than 0.01 is skipped, so a zero-length travel never produces a
		// degenerate step.
		if (length < 0.01) {
			return;
		}
		class_243 step = travel.method_1021(1.0 / TRACER_POINTS);
		class_243 point = muzzle;
		// Points 1 to 39 are drawn; the muzzle itself and the end point get no line particle, the
		// end getting the spark instead.
		for (int i = 1; i < TRACER_POINTS; i++) {
			point = point.method_1019(step);
			level.method_14199(class_2398.field_11205, point.field_1352, point.field_1351, point.field_1350,
					1, 0.0, 0.0, 0.0, 0.0);
		}
		level.method_14199(class_2398.field_11204, end.field_1352, end.field_1351, end.field_1350,
				6, 0.1, 0.1, 0.1, 0.01);
	}

	private static class_243 directionFrom(float xRot, float yRot) {
		float pitchRadians = xRot * ((float) Math.PI / 180F);
		float yawRadians = -yRot * ((float) Math.PI / 180F);
		float cosYaw = class_3532.method_15362(yawRadians);
		float sinYaw = class_3532.method_15374(yawRadians);
		float cosPitch = class_3532.method_15362(pitchRadians);
		float sinPitch = class_3532.method_15374(pitchRadians);
		// Yaw is negated so the result matches the game's look vector; pitch 0 and yaw 0 give (0,
		// 0, 1).
		return new class_243(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
	}
}
