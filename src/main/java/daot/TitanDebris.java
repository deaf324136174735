package daot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_638;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

/** Limb pieces torn off a titan, simulated with their own physics. Each piece drops, tumbles and
 * lands, and its bone is posed where the simulation has it. */
@Environment(EnvType.CLIENT)
public final class TitanDebris {
    /** Per-tick gravity pulling each end of a piece down, in blocks. */
    private static final double GRAVITY = 0.06;
    /** Air drag, 0 chokes the fall and 1 never slows. */
    private static final double AIR_KEEP = 0.99;
    /** How much of its sideways speed a moving end keeps when it meets the ground. */
    private static final double FRICTION = 0.5;
    /** How hard the cut end is thrown, as a share of the titan's height per tick. */
    private static final double THROW = 0.008;
    /** How hard the far end is thrown, as a share of the titan's height per tick; the difference
     * to THROW sets the piece spinning. */
    private static final double SPIN = 0.012;
    /** Radius of a piece's ends, as a share of the titan's height. */
    private static final double THICK = 0.03;
    /** How far past the end bone's pivot the far end reaches, as a share of the piece's length. */
    private static final float PAST_END = 0.3F;

    /** Pieces in flight, per titan id. */
    private static final Map<Integer, List<Piece>> PIECES = new ConcurrentHashMap<>();

    /** Which limbs each titan had last frame, as bits, to notice the moment one is lost. */
    private static final Map<Integer, Integer> HAD = new ConcurrentHashMap<>();

    private TitanDebris() {}

    @Environment(EnvType.CLIENT)
    private static final class Piece {
        /** The bone this end was cut from, found again by name from whatever rig is current. */
        final String bone;
        final int limb;

        final Vector3d a = new Vector3d(), b = new Vector3d();
        /** Previous positions, for Verlet integration. */
        final Vector3d pa = new Vector3d(), pb = new Vector3d();
        /** Positions at the start of this tick, for interpolating between frames. */
        final Vector3d la = new Vector3d(), lb = new Vector3d();
        /** The world direction from one end to the other, taken when it came off. */
        final Vector3d dir0;
        final Quaternionf turned0;
        final double length, radius;
        int age;
        boolean asleep;

        Piece(String bone, int limb, Vector3d a, Vector3d b, Quaternionf turned0, double radius) {
            this.bone = bone;
            this.limb = limb;
            this.a.set(a);
            this.b.set(b);
            this.pa.set(a);
            this.pb.set(b);
            this.la.set(a);
            this.lb.set(b);
            this.dir0 = new Vector3d(b).sub(a).normalize();
            this.turned0 = turned0;
            this.length = a.distance(b);
            this.radius = radius;
        }
    }

    /** Finds the limbs lost since last frame and makes pieces of them, then poses every piece
     * already in the air. */
    public static void frame(class_1309 titan, TitanBody body, String geoName, Collection<GeoBone> bones,
            Function<String, GeoBone> byName, float partialTick) {
        int id = titan.method_5628();
        // Limb bits: 1 left leg, 2 left arm, 4 right arm, 8 right leg; the same bits drive the
        // loss checks below.
        int has = (body.hasLeg(true) ? 1 : 0) | (body.hasArm(true) ? 2 : 0)
                | (body.hasArm(false) ? 4 : 0) | (body.hasLeg(false) ? 8 : 0);
        // Null on the first frame a titan is seen, so a titan that turns up already missing limbs
        // makes no pieces.
        Integer had = HAD.put(id, has);
        List<Piece> pieces = PIECES.get(id);

        Map<GeoBone, Matrix4f> frames = null;
        // Only bits set before and clear now count as a loss; a limb growing back clears no bit
        // and throws nothing.
        if (had != null && (had & ~has) != 0) {
            // A limb was lost since last frame.
            frames = frames(bones);
            TitanLegRig legs = TitanLegRig.of(geoName);
            if ((had & 1) != 0 && (has & 1) == 0 && legs != null) {
                loose(titan, 0, byName.apply(legs.left().knee()), byName.apply(legs.left().foot()), frames);
            }
            if ((had & 8) != 0 && (has & 8) == 0 && legs != null) {
                loose(titan, 3, byName.apply(legs.right().knee()), byName.apply(legs.right().foot()), frames);
            }
            for (int side = 1; side <= 2; side++) {
                int bit = side == 1 ? 2 : 4;
                TitanArmRig arm = TitanArmRig.of(geoName, side == 1);
                if ((had & bit) != 0 && (has & bit) == 0 && arm != null) {
                    loose(titan, side, byName.apply(arm.lowerArm()), byName.apply(arm.hand()), frames);
                }
            }
            // Re-read because loose may have created the list just now.
            pieces = PIECES.get(id);
        }
        if (pieces == null || pieces.isEmpty()) {
            return;
        }

        // A piece whose limb is present on the body again goes up in steam.
        pieces.removeIf(p -> {
            // A piece lives only while its limb reads as gone; any positive amount of that limb
            // back on the body removes it.
            if (body.limb(p.limb, partialTick) <= 0.0F) {
                return false;
            }
            steam(titan, p);
            return true;
        });

        // Reuses the frames built for the loss check so the skeleton is walked once per frame at
        // most.
        if (frames == null) {
            frames = frames(bones);
        }
        for (Piece p : pieces) {
            pose(titan, p, byName.apply(p.bone), frames, partialTick);
        }
    }

    /** Once a tick, moves every piece. Forgets titans no longer in the level, and everything when
     * there is no level. */
    public static void tickAll(class_638 level) {
        if (level == null) {
            PIECES.clear();
            HAD.clear();
            return;
        }
        // Both maps are keyed by entity id, so they are pruned separately; an id reused by a new
        // entity would inherit the old state.
        PIECES.keySet().removeIf(id -> level.method_8469(id) == null);
        HAD.keySet().removeIf(id -> level.method_8469(id) == null);
        for (List<Piece> list : PIECES.values()) {
            for (Piece p : list) {
                step(level, p);
            }
        }
    }

    /** The limb was just lost. Build its piece at the joints where they are, and throw it. */
    private static void loose(class_1309 titan, int limb, GeoBone bone, GeoBone end, Map<GeoBone, Matrix4f> frames) {
        if (bone == null || end == null) {
            return;
        }
        // The cut end is wherever the bone's pivot is drawn now. The far end is the end bone's
        // pivot, pushed out along the bone.
        Matrix4f own = own(bone, frames.get(bone));
        // The frames map holds each bone's parent frame, so the pivot offset is placed under the
        // parent, while the end bone's pivot is placed under the bone's own matrix.
        Vector3f cut = frames.get(bone).transformPosition(pivotOffset(bone));
        Vector3f far = own.transformPosition(new Vector3f(end.getPivotX() / 16.0F,
                end.getPivotY() / 16.0F, end.getPivotZ() / 16.0F));
        // Extends the far end past the pivot by PAST_END of the cut-to-pivot span; with a 2-block
        // span the far end lands 0.6 beyond the pivot.
        far.add(new Vector3f(far).sub(cut).mul(PAST_END));

        class_243 pos = titan.method_19538();
        double height = titan.method_17682();
        Vector3d a = world(titan, cut, pos);
        Vector3d b = world(titan, far, pos);
        Quaternionf turned = new Quaternionf(yawTurn(titan)).mul(rotation(own));

        // Radius comes from the titan's height, e.g. a 20-block titan gives 0.6-block ends; this
        // literal matches THICK.
        Piece p = new Piece(bone.getName(), limb, a, b, turned, 0.03 * height);
        // Throw it outward from the titan.
        Vector3d out = new Vector3d(a.x - titan.method_23317(), 0.0, a.z - titan.method_23321());
        // A cut end right above the titan's centre has no outward direction, so a fixed one is
        // used rather than normalising a zero vector.
        if (out.lengthSquared() < 1.0e-6) {
            out.set(1.0, 0.0, 0.0);
        }
        out.normalize();
        Vector3d throwA = new Vector3d(out).mul(THROW * height).add(0.0, THROW * height * 0.5, 0.0);
        Vector3d throwB = new Vector3d(out).mul(SPIN * height).add(0.0, SPIN * height * 0.3, 0.0);
        // Verlet takes velocity as position minus previous, so moving the previous position back
        // gives the initial throw; the far end gets more, which starts the spin.
        p.pa.sub(throwA);
        p.pb.sub(throwB);

        PIECES.computeIfAbsent(titan.method_5628(), k -> new ArrayList<>()).add(p);
    }

    private static void step(class_638 level, Piece p) {
        // Saved before moving so pose can interpolate from this tick's start, and so the rest test
        // measures this tick's travel.
        p.la.set(p.a);
        p.lb.set(p.b);
        p.age++;
        if (p.asleep) {
            return;
        }
        move(p.a, p.pa);
        move(p.b, p.pb);

        // Keep the length and stay out of the ground. Several passes, because correcting the
        // length can undo the ground correction.
        for (int i = 0; i < 6; i++) {
            Vector3d d = new Vector3d(p.b).sub(p.a);
            double len = d.length();
            if (len > 1.0e-6) {
                // Each end moves half the length error, keeping the piece's midpoint where it was.
                d.mul((len - p.length) / len * 0.5);
                p.a.add(d);
                p.b.sub(d);
            }
            land(level, p.a, p.pa, p.radius);
            land(level, p.b, p.pb, p.radius);
        }

        // A piece that has come to rest stops being simulated.
        double moved = Math.max(p.a.distance(p.la), p.b.distance(p.lb));
        // The 20-tick grace stops a piece at the top of its throw, where it barely moves, from
        // being put to sleep.
        if (p.age > 20 && moved < 0.005) {
            p.asleep = true;
        }
    }

    /** Verlet step with air drag and gravity. */
    private static void move(Vector3d x, Vector3d prev) {
        Vector3d v = new Vector3d(x).sub(prev).mul(AIR_KEEP);
        // The drag-scaled velocity is taken before prev is overwritten, which is why prev is set
        // in between.
        prev.set(x);
        x.add(v).sub(0.0, GRAVITY, 0.0);
    }

    /** Push out of the ground and bleed the sideways speed it had, or it slides on with nothing to
     * stop it. */
    private static void land(class_638 level, Vector3d x, Vector3d prev, double r) {
        double top = TitanRagdoll.ground(level, x.x, x.y + r, x.z);
        // Tests the bottom of the end's sphere; ground is sampled one radius up so an end slightly
        // sunk still finds the surface above it.
        if (x.y - r >= top) {
            return;
        }
        x.y = top + r;
        // Pulling prev toward x keeps half the sideways velocity, FRICTION 0.5, e.g. 0.4 per tick
        // becomes 0.2.
        prev.x = x.x - (x.x - prev.x) * FRICTION;
        prev.z = x.z - (x.z - prev.z) * FRICTION;
        // Clears any downward speed so the end doesn't sink again next tick.
        prev.y = Math.max(prev.y, x.y);
    }

    private static void pose(class_1309 titan, Piece p, GeoBone bone, Map<GeoBone, Matrix4f> frames, float partialTick) {
        if (bone == null) {
            return;
        }
        Vector3d a = new Vector3d(p.la).lerp(p.a, partialTick);
        Vector3d b = new Vector3d(p.lb).lerp(p.b, partialTick);
        class_243 pos = titan.method_30950(partialTick);

        // The physics runs in the world and a bone lives under the body turn, so take the
        // direction the piece points, undo the body turn, then express it under the parent.
        Vector3d dir = new Vector3d(b).sub(a);
        if (dir.lengthSquared() < 1.0e-8) {
            return;
        }
        dir.normalize();
        // The same turn that carries the start direction onto the current one is applied on top of
        // the rotation taken at the cut, so the bone keeps its roll.
        Quaternionf inWorld = new Quaternionf().rotationTo((float) p.dir0.x, (float) p.dir0.y, (float) p.dir0.z,
                (float) dir.x, (float) dir.y, (float) dir.z).mul(p.turned0);
        // The body turn is removed with the current yaw, so a titan turning after the cut doesn't
        // swing the pieces.
        Quaternionf inModel = new Quaternionf(yawTurn(titan)).conjugate().mul(inWorld);

        Matrix4f parent = frames.get(bone);
        Quaternionf parentRot = rotation(parent);
        Quaternionf local = parentRot.conjugate().mul(inModel);
        float[] e = TitanReachClient.euler(local);

        // Hold the cut end where the physics has it.
        Vector3f cut = model(titan, a, pos);
        // Inverting the parent frame gives the cut end in the parent's space, which is what the
        // bone's position offsets are measured in.
        Vector3f inParent = new Matrix4f(parent).invert().transformPosition(cut);

        bone.setRotX(e[0]);
        bone.setRotY(e[1]);
        bone.setRotZ(e[2]);
        // X is negated to mirror pivotOffset, which flips position X; keep the two in step.
        bone.setPosX(-(inParent.x * 16.0F - bone.getPivotX()));
        bone.setPosY(inParent.y * 16.0F - bone.getPivotY());
        bone.setPosZ(inParent.z * 16.0F - bone.getPivotZ());
        bone.setHidden(false);
        bone.setScaleX(1.0F);
        bone.setScaleY(1.0F);
        bone.setScaleZ(1.0F);
        // Applied every frame because the animation writes its own pose over these bones.
        bone.resetStateChanges();
    }

    /** Puffs of smoke along the piece as it goes. */
    private static void steam(class_1309 titan, Piece p) {
        for (int i = 0; i < 12; i++) {
            // Divides by 11 so the 12 puffs run from one end exactly to the other.
            double u = i / 11.0;
            Vector3d at = new Vector3d(p.a).lerp(p.b, u);
            titan.method_37908().method_8406(class_2398.field_11204, at.x, at.y, at.z,
                    0.0, 0.05, 0.0);
        }
    }

    /** Each bone's parent frame in model space, for the current pose, chained from the roots down. */
    private static Map<GeoBone, Matrix4f> frames(Collection<GeoBone> bones) {
        Map<GeoBone, Matrix4f> out = new HashMap<>();
        for (GeoBone b : bones) {
            if (b.getParent() == null) {
                frames(b, new Matrix4f(), out);
            }
        }
        return out;
    }

    private static void frames(GeoBone bone, Matrix4f parent, Map<GeoBone, Matrix4f> out) {
        // Stores the parent frame, not the bone's own, as loose and pose expect.
        out.put(bone, new Matrix4f(parent));
        Matrix4f own = own(bone, parent);
        for (GeoBone c : bone.getChildBones()) {
            frames(c, own, out);
        }
    }

    private static Matrix4f own(GeoBone bone, Matrix4f parent) {
        return new Matrix4f(parent)
                .translate(pivotOffset(bone))
                .rotate(TitanReachClient.quat(new Quaternionf(), bone.getRotX(), bone.getRotY(), bone.getRotZ()))
                .scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ())
                .translate(-bone.getPivotX() / 16.0F, -bone.getPivotY() / 16.0F, -bone.getPivotZ() / 16.0F);
    }

    private static Vector3f pivotOffset(GeoBone bone) {
        return new Vector3f((-bone.getPosX() + bone.getPivotX()) / 16.0F,
                (bone.getPosY() + bone.getPivotY()) / 16.0F,
                (bone.getPosZ() + bone.getPivotZ()) / 16.0F);
    }

    private static Quaternionf rotation(Matrix4f m) {
        return m.getUnnormalizedRotation(new Quaternionf()).normalize();
    }

    private static Quaternionf yawTurn(class_1309 titan) {
        // 180 minus body yaw turns model space, which faces the other way, to face the body's
        // direction.
        return new Quaternionf().rotationY((float) Math.toRadians(180.0 - titan.field_6283));
    }

    /** Model space to world, under the body turn and the scale, about the feet. */
    private static Vector3d world(class_1309 titan, Vector3f model, class_243 pos) {
        // Scales after turning and about the feet; model applies these in reverse order, so the
        // two stay inverses.
        Vector3f w = yawTurn(titan).transform(new Vector3f(model)).mul(titan.method_55693());
        return new Vector3d(pos.field_1352 + w.x, pos.field_1351 + w.y, pos.field_1350 + w.z);
    }

    private static Vector3f model(class_1309 titan, Vector3d world, class_243 pos) {
        Vector3f w = new Vector3f((float) (world.x - pos.field_1352),
                (float) (world.y - pos.field_1351), (float) (world.z - pos.field_1350));
        return yawTurn(titan).conjugate().transform(w).div(titan.method_55693());
    }
}
