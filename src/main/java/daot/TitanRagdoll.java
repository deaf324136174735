package daot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_638;

import org.joml.Matrix3d;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Drives a titan's GeckoLib rig from a running {@link TitanRagdollSim}, either for
 * the titan itself or for a detached ragdoll that has no entity.
 * <p>
 * {@link #apply} eases (slerps) the animated pose toward the simulated one by the
 * given weight rather than switching to it, and eases root positions the same way.
 */
@Environment(EnvType.CLIENT)
public final class TitanRagdoll {

	private static final double HEAD_LENGTH = 0.08;
	private static final int FORGET_AFTER = 60;
	/** Nodes averaged for the torso centre: both hips, the lean bone, both
	 *  shoulders and the head. */
	private static final int[] TORSO = {0, 1, 2, 3, 4, 5};
	/** Ragdolls by titan id. A detached ragdoll is not here: it has no entity to
	 *  be driven from. */
	private static final Map<Integer, TitanRagdoll> ACTIVE = new ConcurrentHashMap<>();

	public static TitanRagdoll get(int entityId) { return ACTIVE.get(entityId); }

	public static void end(int entityId) { ACTIVE.remove(entityId); }

	public static void tickAll(class_638 level) {
		if (level == null) {
			ACTIVE.clear();
			return;
		}
		long now = level.method_8510();
		// Drop ragdolls whose entity has left the level, or which have not been applied for more
		// than FORGET_AFTER ticks; e.g. last drawn at tick 100 and now 161 removes it.
		ACTIVE.entrySet().removeIf(e -> level.method_8469(e.getKey()) == null
			|| now - e.getValue().lastDrawn > FORGET_AFTER);
		for (var e : ACTIVE.entrySet()) {
			TitanRagdoll rag = e.getValue();
			var titan = level.method_8469(e.getKey());
			// While a heavy titan is carried, the sim is pinned at the entity position plus the
			// offset captured at start; otherwise the pin is cleared.
			if (titan instanceof HeavyTitan heavy && heavy.titanBody().isCarried()) {
				rag.sim.pin(new Vector3d(titan.method_23317(), titan.method_23318(), titan.method_23321()).add(rag.heldAt));
			} else {
				rag.sim.pin(null);
			}
			rag.sim.tick();
		}
	}

	/** Starts a ragdoll for the titan from its current pose, or returns null if any
	 *  needed bone is missing. */
	public static TitanRagdoll start(class_1309 titan,
									 Collection<GeoBone> bones,
									 Function<String, GeoBone> bone,
									 TitanArmRig armL, TitanArmRig armR, TitanLegRig legs,
									 TitanRagdollSim.Mode mode, boolean leftGone, boolean rightGone) {
		GeoBone thighL = bone.apply(legs.left().thigh()), thighR = bone.apply(legs.right().thigh());
		GeoBone shinL = bone.apply(legs.left().knee()), shinR = bone.apply(legs.right().knee());
		GeoBone footL = bone.apply(legs.left().foot()), footR = bone.apply(legs.right().foot());
		GeoBone upperL = bone.apply(armL.upperArm()), upperR = bone.apply(armR.upperArm());
		GeoBone foreL = bone.apply(armL.lowerArm()), foreR = bone.apply(armR.lowerArm());
		GeoBone handL = bone.apply(armL.hand()), handR = bone.apply(armR.hand());
		GeoBone lean = bone.apply(armL.leanBone());
		GeoBone head = bone.apply("head");
		if (head == null) head = bone.apply("Head");
		// Every node needs a bone; one missing bone gives no ragdoll rather than a partial one.
		for (GeoBone b : new GeoBone[]{thighL, thighR, shinL, shinR, footL, footR,
			upperL, upperR, foreL, foreR, handL, handR, lean, head})
			if (b == null) return null;

		var level = (class_638) titan.method_37908();
		// Per-tick velocity from the previous and current positions, so the ragdoll keeps the
		// titan's motion.
		Vector3d velocity = new Vector3d(titan.method_23317() - titan.field_6014, titan.method_23318() - titan.field_6036,
			titan.method_23321() - titan.field_5969);
		TitanRagdoll rag = new TitanRagdoll(titan.method_5628(), titan.field_6283, titan.method_55693(),
			titan.method_17682(), titan.method_19538(), velocity, level.method_8510(), bones,
			mode, leftGone, rightGone,
			thighL, thighR, shinL, shinR, footL, footR, upperL, upperR, foreL, foreR,
			handL, handR, lean, head,
			(x, y, z) -> ground(level, x, y, z), null);
		rag.impactLevel = level;
		ACTIVE.put(titan.method_5628(), rag);
		return rag;
	}

	/** A ragdoll not tied to an entity. It is not tracked in {@link #ACTIVE}, and
	 *  the caller supplies the ground. */
	public static TitanRagdoll detached(float yaw, double scale, double height, class_243 pos,
										Collection<GeoBone> bones, Function<String, GeoBone> bone,
										TitanArmRig armL, TitanArmRig armR, TitanLegRig legs,
										TitanRagdollSim.Mode mode, boolean leftGone, boolean rightGone,
										TitanRagdollSim.Ground ground) {
		GeoBone head = bone.apply("head");
		if (head == null) head = bone.apply("Head");
		return new TitanRagdoll(-1, yaw, scale, height, pos, new Vector3d(), 0L,
			bones, mode, leftGone, rightGone,
			bone.apply(legs.left().thigh()), bone.apply(legs.right().thigh()),
			bone.apply(legs.left().knee()), bone.apply(legs.right().knee()),
			bone.apply(legs.left().foot()), bone.apply(legs.right().foot()),
			bone.apply(armL.upperArm()), bone.apply(armR.upperArm()),
			bone.apply(armL.lowerArm()), bone.apply(armR.lowerArm()),
			bone.apply(armL.hand()), bone.apply(armR.hand()),
			bone.apply(armL.leanBone()), head,
			ground, null);
	}

	public TitanRagdollSim sim() { return sim; }

	/** A simulated node in model space. */
	public Vector3d modelPoint(int i, class_243 pos, float partialTick) {
		return toModel(sim.point(i, partialTick), pos);
	}

	private final TitanRagdollSim sim;
	private final int entityId;
	private final float yaw;
	private final double scale, height;
	/** Bind-pose node positions in model space. */
	private final Vector3d[] rest = new Vector3d[15];
	/** Each bone's rotation and pivot as the bind pose states them. */
	private final Map<GeoBone, Quaternionf> restRot = new HashMap<>();
	private final Map<GeoBone, Vector3f> restPivot = new HashMap<>();
	private final Matrix3d restFrame;
	private final Vector3d restCentre = new Vector3d();
	private final Set<GeoBone> trunk;
	private final GeoBone thighL, thighR, shinL, shinR, upperL, upperR, foreL, foreR, head;
	private final List<GeoBone> roots;
	/** Game time of the last apply; ragdolls not drawn for a while are dropped. */
	private long lastDrawn;

	private TitanRagdoll(int entityId, float yaw, double scale, double height, class_243 pos,
						 Vector3d velocity, long gameTime, Collection<GeoBone> bones, TitanRagdollSim.Mode mode,
						 boolean leftGone, boolean rightGone,
						 GeoBone thighL, GeoBone thighR, GeoBone shinL, GeoBone shinR,
						 GeoBone footL, GeoBone footR,
						 GeoBone upperL, GeoBone upperR, GeoBone foreL, GeoBone foreR,
						 GeoBone handL, GeoBone handR, GeoBone lean, GeoBone head,
						 TitanRagdollSim.Ground ground, TitanRagdollSim.Impact impact) {
		this.entityId = entityId;
		this.yaw = yaw;
		this.scale = scale;
		this.height = height;
		this.thighL = thighL;
		this.thighR = thighR;
		this.shinL = shinL;
		this.shinR = shinR;
		this.upperL = upperL;
		this.upperR = upperR;
		this.foreL = foreL;
		this.foreR = foreR;
		this.head = head;
		this.lastDrawn = gameTime;

		roots = new ArrayList<>();
		for (GeoBone b : bones) if (b.getParent() == null) roots.add(b);
		// The trunk: the roots, the lean bone and every ancestor of the limbs. All of
		// these turn with the torso.
		trunk = new HashSet<>(roots);
		for (GeoBone limb : new GeoBone[]{thighL, thighR, upperL, upperR, head, lean}) {
			// For the lean bone itself is added to the trunk; for the limbs and head only their
			// ancestors are, since those limbs get their own turn in apply.
			for (GeoBone p = limb == lean ? lean : limb.getParent(); p != null; p = p.getParent()) {
				trunk.add(p);
			}
		}

		// Bind pose, and the pose the bones are in now, walked from every root.
		Map<GeoBone, Quaternionf> nowRot = new HashMap<>();
		Map<GeoBone, Vector3f> nowPivot = new HashMap<>();
		for (GeoBone r : roots) {
			walk(r, new Matrix4f(), new Quaternionf(), true, restRot, restPivot);
			walk(r, new Matrix4f(), new Quaternionf(), false, nowRot, nowPivot);
		}

		GeoBone[] at = {thighL, thighR, lean, upperL, upperR, head, null,
			foreL, foreR, handL, handR, shinL, shinR, footL, footR};
		// Head length in model units.
		double headLength = HEAD_LENGTH * height / scale;
		Vector3d[] restWorld = new Vector3d[15];
		Vector3d[] startWorld = new Vector3d[15];
		for (int i = 0; i < 15; i++) {
			// Node 6 has no bone (its slot in at is null), so it is filled in below from the head.
			if (i == 6) continue;
			rest[i] = d(restPivot.get(at[i]));
			restWorld[i] = toWorld(rest[i], pos);
			startWorld[i] = toWorld(d(nowPivot.get(at[i])), pos);
		}
		// Node 6, the crown, is not a bone: it stands headLength above the head's
		// pivot, turned with the head.
		Vector3f up = new Vector3f(0, (float) headLength, 0);
		rest[6] = new Vector3d(rest[5]).add(0, headLength, 0);
		restWorld[6] = toWorld(rest[6], pos);
		// The head's current rotation relative to its bind rotation; applying it to the crown
		// offset keeps the crown above the head as posed now, not as in the bind pose.
		Quaternionf turned = new Quaternionf(nowRot.get(head)).mul(new Quaternionf(restRot.get(head)).conjugate());
		Vector3f tip = turned.transform(new Vector3f(up)).add(nowPivot.get(head));
		startWorld[6] = toWorld(d(tip), pos);

		for (int i : TORSO) restCentre.add(rest[i]);
		restCentre.div(TORSO.length);

		restFrame = TitanRagdollSim.frame(rest[0], rest[1], rest[3], rest[4]);
		// Forward in world space: model -Z rotated by the body yaw, with the pivot at the origin,
		// flattened to the horizontal and normalized.
		Vector3d forward = toWorld(new Vector3d(0, 0, -1), class_243.field_1353);
		forward.y = 0;
		forward.normalize();
		sim = new TitanRagdollSim(restWorld, startWorld, velocity, forward, height,
			mode, leftGone, rightGone, ground,
			impact != null ? impact : (x, y, z, strength) -> {
				// impactLevel is only set by start, so a detached ragdoll with no impact given
				// makes no thud.
				if (impactLevel != null) thud(impactLevel, x, y, z, strength);
			});
		// Offset of the sim centre from the entity, used as the pin while carried.
		heldAt = sim.centre().sub(pos.field_1352, pos.field_1351, pos.field_1350);
	}

	private final Vector3d heldAt;
	private class_638 impactLevel;

	private static void walk(GeoBone bone, Matrix4f parent, Quaternionf parentRot, boolean bind,
	        Map<GeoBone, Quaternionf> rots, Map<GeoBone, Vector3f> pivots) {
		float rx, ry, rz, px = 0, py = 0, pz = 0;
		if (bind) {
			var s = bone.getInitialSnapshot();
			rx = s.getRotX();
			ry = s.getRotY();
			rz = s.getRotZ();
		} else {
			rx = bone.getRotX();
			ry = bone.getRotY();
			rz = bone.getRotZ();
			px = bone.getPosX();
			py = bone.getPosY();
			pz = bone.getPosZ();
		}

		// The bone's animated offset is applied before the pivot; X is negated, matching the sign
		// flip used when roots are positioned in pose. Units are sixteenths of a block, so divide
		// by 16.
		Matrix4f m = new Matrix4f(parent)
			.translate(-px / 16, py / 16, pz / 16)
			.translate(bone.getPivotX() / 16, bone.getPivotY() / 16, bone.getPivotZ() / 16);
		pivots.put(bone, m.transformPosition(new Vector3f()));

		Quaternionf local = TitanReachClient.quat(new Quaternionf(), rx, ry, rz);
		m.rotate(local);
		// Scale only applies to the current pose; the bind walk leaves it out so rest pivots stay
		// at their unscaled positions.
		if (!bind) m.scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
		m.translate(-bone.getPivotX() / 16, -bone.getPivotY() / 16, -bone.getPivotZ() / 16);

		Quaternionf rot = new Quaternionf(parentRot).mul(local);
		rots.put(bone, rot);

		for (GeoBone child : bone.getChildBones()) walk(child, m, rot, bind, rots, pivots);
	}

	public void apply(class_1309 titan, float partialTick, float weight) {
		apply(titan.method_30950(partialTick), titan.method_37908().method_8510(), partialTick, weight);
	}

	/** Drives the rig from the sim around the given origin, without needing an
	 *  entity. */
	public void apply(class_243 pos, long gameTime, float partialTick, float weight) {
		this.lastDrawn = gameTime;
		// lastDrawn is updated even at zero weight, so a ragdoll that is drawn but faded out is
		// not dropped by tickAll.
		if (weight <= 0.001f) return;

		Vector3d[] now = new Vector3d[15];
		for (int i = 0; i < 15; i++) now[i] = toModel(sim.point(i, partialTick), pos);

		Matrix3d frame = TitanRagdollSim.frame(now[0], now[1], now[3], now[4]);
		// The turn from the rest torso frame to the current one: frame times the inverse of
		// restFrame, which for a rotation is its transpose.
		Quaterniond turned = new Quaterniond().setFromNormalized(frame.mul(new Matrix3d(restFrame).transpose()));
		Quaternionf torso = new Quaternionf((float) turned.x, (float) turned.y, (float) turned.z, (float) turned.w);

		Vector3d centre = new Vector3d();
		for (int i : TORSO) centre.add(now[i]);
		centre.div(TORSO.length);

		Map<GeoBone, Quaternionf> turn = new HashMap<>();
		for (GeoBone b : trunk) turn.put(b, torso);

		Quaternionf tl = along(torso, 0, 11, now);
		Quaternionf tr = along(torso, 1, 12, now);
		turn.put(thighL, tl);
		turn.put(thighR, tr);
		// A shin follows its own knee-foot span only while the foot node is active;
		// otherwise it keeps the thigh's turn.
		turn.put(shinL, sim.isActive(13) ? along(tl, 11, 13, now) : tl);
		turn.put(shinR, sim.isActive(14) ? along(tr, 12, 14, now) : tr);

		Quaternionf ul = along(torso, 3, 7, now), ur = along(torso, 4, 8, now);
		turn.put(upperL, ul);
		turn.put(upperR, ur);
		turn.put(foreL, along(ul, 7, 9, now));
		turn.put(foreR, along(ur, 8, 10, now));

		turn.put(head, along(torso, 5, 6, now));

		for (GeoBone r : roots) pose(r, new Quaternionf(), turn, torso, centre, weight);
	}

	/** The turn that takes the bind span {@code a→b}, already carried by
	 *  {@code parent}, onto the simulated span, composed with {@code parent}. */
	private Quaternionf along(Quaternionf parent, int a, int b, Vector3d[] now) {
		Vector3f was = parent.transform(f(new Vector3d(rest[b]).sub(rest[a])));
		Vector3f is = f(new Vector3d(now[b]).sub(now[a]));
		// A span with no length has no direction to follow.
		if (was.lengthSquared() < 1e-8f || is.lengthSquared() < 1e-8f) return new Quaternionf(parent);
		return new Quaternionf().rotationTo(was, is).mul(parent);
	}

	private void pose(GeoBone bone, Quaternionf parentRot, Map<GeoBone, Quaternionf> turn, Quaternionf torso,
	                  Vector3d centre, float weight) {
		Quaternionf current = TitanReachClient.quat(new Quaternionf(), bone.getRotX(), bone.getRotY(), bone.getRotZ());
		Quaternionf delta = turn.get(bone);
		Quaternionf local;
		if (delta != null) {
			// target is the bone's world rotation; dividing out the parent's world rotation gives
			// the local rotation to set.
			Quaternionf target = new Quaternionf(delta).mul(restRot.get(bone));
			local = new Quaternionf(parentRot).conjugate().mul(target);
		} else {
			local = new Quaternionf(current);
		}
		// Undriven bones pass on their current local rotation, so driven children below them still
		// get a correct parent.
		Quaternionf world = new Quaternionf(parentRot).mul(local);

		if (delta != null) {
			// Slerp from the animated local rotation by weight: 0 keeps the animation, 1 matches
			// the sim.
			float[] e = TitanReachClient.euler(new Quaternionf(current).slerp(local, weight));
			bone.setRotX(e[0]);
			bone.setRotY(e[1]);
			bone.setRotZ(e[2]);

			// Roots are moved so the rest torso centre lands on the simulated one;
			// other driven bones have their offset eased to zero.
			float posX = 0, posY = 0, posZ = 0;
			if (bone.getParent() == null) {
				Vector3f pivot = restPivot.get(bone);
				// Where the root's rest pivot ends up once it is turned about the rest torso
				// centre and moved onto the simulated centre; the offset from its pivot becomes
				// the position in sixteenths.
				Vector3f to = torso.transform(f(new Vector3d(d(pivot)).sub(restCentre))).add(f(centre));
				posX = -(to.x - pivot.x) * 16f;
				posY = (to.y - pivot.y) * 16f;
				posZ = (to.z - pivot.z) * 16f;
			}
			bone.setPosX(class_3532.method_16439(weight, bone.getPosX(), posX));
			bone.setPosY(class_3532.method_16439(weight, bone.getPosY(), posY));
			bone.setPosZ(class_3532.method_16439(weight, bone.getPosZ(), posZ));

			// Clears the change flags that the setters raise on the bone.
			bone.resetStateChanges();
		}
		for (GeoBone child : bone.getChildBones()) pose(child, world, turn, torso, centre, weight);
	}

	// Model space to world: scaled, turned about Y by the body yaw, offset by pos.

	private Vector3d toWorld(Vector3d model, class_243 pos) {
		// The yaw is turned into an angle about Y; toModel applies the inverse rotation and
		// divides by scale, so the two undo each other.
		double r = Math.toRadians(180.0 - yaw);
		double cos = Math.cos(r), sin = Math.sin(r);
		double x = model.x * scale, y = model.y * scale, z = model.z * scale;
		return new Vector3d(pos.field_1352 + x * cos + z * sin, pos.field_1351 + y, pos.field_1350 - x * sin + z * cos);
	}

	private Vector3d toModel(Vector3d world, class_243 pos) {
		double r = Math.toRadians(180.0 - yaw);
		double cos = Math.cos(r), sin = Math.sin(r);
		double x = world.x - pos.field_1352, y = world.y - pos.field_1351, z = world.z - pos.field_1350;
		return new Vector3d((x * cos - z * sin) / scale, y / scale, (x * sin + z * cos) / scale);
	}

	private static Vector3d d(Vector3f v) {
		return new Vector3d(v.x, v.y, v.z);
	}

	private static Vector3f f(Vector3d v) {
		return new Vector3f((float) v.x, (float) v.y, (float) v.z);
	}

	/** Top of the first colliding block at or below {@code y}, searching at most
	 *  three blocks down; negative infinity if there is none. */
	static double ground(class_638 level, double x, double y, double z) {
		int bx = class_3532.method_15357(x), bz = class_3532.method_15357(z);
		// Searches four blocks: the one containing y and three below it.
		int from = class_3532.method_15357(y), to = from - 3;
		class_2338.class_2339 cursor = new class_2338.class_2339();
		for (int by = from; by >= to; by--) {
			cursor.method_10103(bx, by, bz);
			var state = level.method_8320(cursor);
			var shape = state.method_26220(level, cursor);
			// An empty shape cannot support anything; it is skipped rather than ending the search.
			if (shape.method_1110()) continue;
			double top = by + shape.method_1105(class_2350.class_2351.field_11052);
			// A block whose top is still above the point is not underneath it.
			if (top <= y + 1e-6) return top;
		}
		return Double.NEGATIVE_INFINITY;
	}

	/** Sound, shake and dust for a part hitting the ground, scaled with the titan's
	 *  height. */
	private void thud(class_638 level, double x, double y, double z, float strength) {
		// Effects scale with height over 13, so a titan 13 tall gives size 1 and a volume of 3 + 5
		// × strength.
		float size = (float) (height / 13.0);
		level.method_8486(x, y, z, ModSounds.TITAN_STOMP, class_3419.field_15251,
			3f + 5f * strength * size, 0.55f + 0.1f * level.field_9229.method_43057(), false);
		TitanShake.feel(new class_243(x, y, z), strength * size);
		class_2680 under = level.method_8320(class_2338.method_49637(x, y - 0.5, z));
		// Air has no block to make dust from, so only the sound and shake play.
		if (under.method_26215()) return;
		class_2388 dust = new class_2388(class_2398.field_11217, under);
		double spread = height * 0.08;
		// e.g. strength 1 at size 1 gives 80 dust particles and 20 smoke particles.
		int count = Math.round(20f + 60f * strength * size);
		for (int i = 0; i < count; i++) {
			double a = level.field_9229.method_43058() * Math.PI * 2;
			double r = level.field_9229.method_43058() * spread;
			level.method_8406(dust, x + Math.cos(a) * r, y + 0.1, z + Math.sin(a) * r,
				Math.cos(a) * 0.15, 0.2 + level.field_9229.method_43058() * 0.3 * strength, Math.sin(a) * 0.15);
		}
		for (int i = 0; i < count / 4; i++) {
			level.method_8406(class_2398.field_17430,
				x + (level.field_9229.method_43058() - 0.5) * spread * 2, y + 0.3,
				z + (level.field_9229.method_43058() - 0.5) * spread * 2, 0, 0.02, 0);
		}
	}
}
