package daot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_746;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

/**
 * Each Titan's silhouette, so it is walked on and walked around.
 *
 * <p>The shape is read from the model data: every cube of the titan's
 * GeckoLib model, walked through its bones at the captured pose, becomes one
 * oriented box.</p>
 *
 * <p>The collision itself is a separating-axis test between the player's box
 * and those oriented boxes.</p>
 */
@Environment(EnvType.CLIENT)
public final class TitanBodyShape {
    /** The least upward share of a contact normal that counts as standing on it. */
    private static final double STANDABLE = 0.64;
    /** The highest edge a grounded player steps up onto. */
    private static final double STEP = 0.6;
    /** How far around the player titans are looked for. */
    private static final double SEARCH = 40.0;

    private TitanBodyShape() {}

    @Environment(EnvType.CLIENT)
    private record Box(Vector3f centre, Vector3f[] axes, float[] half, GeoCube cube) {}

    @Environment(EnvType.CLIENT)
    private record Shape(List<Box> boxes, long tick) {}

    /** Shapes are keyed by entity id and refreshed at most once per game tick. */
    private static final Map<Integer, Shape> SHAPES = new ConcurrentHashMap<>();
    /** Min/max corners of each cube in its own space, computed once. */
    private static final Map<GeoCube, float[]> CUBE_BOUNDS = Collections.synchronizedMap(new IdentityHashMap<>());

    public static boolean has(class_1297 titan) {
        return SHAPES.containsKey(titan.method_5628());
    }

    public static void forget(int entityId) {
        SHAPES.remove(entityId);
    }

    public static void clear() {
        SHAPES.clear();
    }

    public static void capture(class_1297 titan, Collection<GeoBone> bones) {
        long tick = titan.method_37908().method_8510();
        Shape last = SHAPES.get(titan.method_5628());
        // Several renders in one tick reuse the first pose captured in that tick.
        if (last != null && last.tick == tick) {
            return;
        }
        SHAPES.put(titan.method_5628(), new Shape(boxes(bones), tick));
    }

    private static List<Box> boxes(Collection<GeoBone> bones) {
        List<Box> boxes = new ArrayList<>();
        for (GeoBone b : bones) {
            // Walking starts only from root bones; children are reached through their parents so
            // each bone's matrix includes its ancestors.
            if (b.getParent() == null) {
                walk(b, new Matrix4f(), boxes);
            }
        }
        return boxes;
    }

    private static void walk(GeoBone bone, Matrix4f parent, List<Box> out) {
        // A hidden bone that also hides its children removes the whole subtree.
        if (bone.isHidden() && bone.isHidingChildren()) {
            return;
        }
        // Model units are sixteenths of a block. The X position is negated, unlike Y and Z, to
        // match the model's handedness.
        Matrix4f own = new Matrix4f(parent)
                .translate((-bone.getPosX() + bone.getPivotX()) / 16f,
                        (bone.getPosY() + bone.getPivotY()) / 16f,
                        (bone.getPosZ() + bone.getPivotZ()) / 16f)
                .rotate(TitanReachClient.quat(new Quaternionf(),
                        bone.getRotX(), bone.getRotY(), bone.getRotZ()))
                .scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ())
                .translate(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
        String name = bone.getName().toLowerCase(Locale.ROOT);
        // Hidden bones, bones named as hitboxes and bones squashed along X add no boxes, but their
        // children are still walked.
        if (!bone.isHidden() && !name.contains("hitbox") && bone.getScaleX() > 0.05f) {
            for (GeoCube cube : bone.getCubes()) {
                box(cube, own, out);
            }
        }
        for (GeoBone child : bone.getChildBones()) {
            walk(child, own, out);
        }
    }

    private static void box(GeoCube cube, Matrix4f bone, List<Box> out) {
        // Cube bounds are cached by identity, so they are read once per cube object; a cube with
        // no vertices stays null in the cache.
        float[] b = CUBE_BOUNDS.computeIfAbsent(cube, TitanBodyShape::bounds);
        if (b == null) {
            return;
        }
        class_243 p = cube.pivot();
        class_243 r = cube.rotation();
        // Geckolib applies the cube's own pivot and rotation around its corners
        // after the bone's matrix.
        Matrix4f m = new Matrix4f(bone)
                .translate((float) p.field_1352 / 16f, (float) p.field_1351 / 16f, (float) p.field_1350 / 16f)
                .rotateZ((float) r.field_1350).rotateY((float) r.field_1351).rotateX((float) r.field_1352)
                .translate((float) -p.field_1352 / 16f, (float) -p.field_1351 / 16f, (float) -p.field_1350 / 16f);
        Vector3f centre = m.transformPosition(new Vector3f(
                (b[0] + b[3]) / 2f, (b[1] + b[4]) / 2f, (b[2] + b[5]) / 2f));
        Vector3f[] axes = new Vector3f[3];
        float[] half = new float[3];
        for (int i = 0; i < 3; i++) {
            Vector3f axis = m.transformDirection(new Vector3f(i == 0 ? 1 : 0, i == 1 ? 1 : 0, i == 2 ? 1 : 0));
            float stretch = axis.length();
            // The bone's scale stretches the axis, so the stretch is folded into the half extent
            // and the axis is then made unit length.
            half[i] = (b[i + 3] - b[i]) / 2f * stretch;
            // A fully squashed axis is kept as it is instead of being divided by about zero.
            axes[i] = stretch > 1.0e-6f ? axis.div(stretch) : axis;
        }
        if (half[0] < 0.001f && half[1] < 0.001f && half[2] < 0.001f) {
            return; // collapsed to nothing in this pose
        }
        out.add(new Box(centre, axes, half, cube));
    }

    private static float[] bounds(GeoCube cube) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
                -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        boolean any = false;
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) {
                continue;
            }
            for (GeoVertex v : quad.vertices()) {
                Vector3f q = v.position();
                b[0] = Math.min(b[0], q.x);
                b[1] = Math.min(b[1], q.y);
                b[2] = Math.min(b[2], q.z);
                b[3] = Math.max(b[3], q.x);
                b[4] = Math.max(b[4], q.y);
                b[5] = Math.max(b[5], q.z);
                any = true;
            }
        }
        return any ? b : null;
    }

    /**
     * Lets {@code player} stand on, and be pushed out of, the Titans near them.
     *
     * <p>Every Heavy Titan, and every Mobile Cannon the player is not operating
     * — never one the player is riding.</p>
     */
    public static class_243 collide(class_746 player, class_243 move) {
        // Nothing collides while the player is in noclip or spectating.
        if (SHAPES.isEmpty() || player.field_5960 || player.method_7325()) {
            return move;
        }
        class_238 reach = player.method_5829().method_18804(move).method_1014(SEARCH);
        List<class_1297> titans = new ArrayList<>(player.method_37908().method_8390(class_1309.class, reach,
                e -> e instanceof HeavyTitan && SHAPES.containsKey(e.method_5628())));
        titans.addAll(player.method_37908().method_8390(MobileCannonEntity.class, reach,
                e -> SHAPES.containsKey(e.method_5628()) && !e.isOperatedBy(player)));
        if (titans.isEmpty()) {
            return move;
        }
        List<Placed> near = new ArrayList<>();
        // Boxes are kept only when near the swept player box grown by one block.
        class_238 swept = player.method_5829().method_18804(move).method_1014(1.0);
        for (class_1297 titan : titans) {
            if (player.method_5854() == titan) {
                continue; // never collide with what the player rides
            }
            place(titan.method_5628(), positionOf(titan), yawOf(titan), scaleOf(titan),
                    SHAPES.get(titan.method_5628()), swept, near);
        }
        class_243 kept = resolve(player.method_5829(), move, player.method_24828(), near);
        bounce(player);
        // lastStood was set by the resolve above; it is taken only after bounce so that both use
        // the same resolve.
        standingOn = lastStood;
        if (standingOn != null) {
            // Kept so it can be carried along afterwards: remembering the titan
            // is not enough, since it will have moved by then as well.
            class_1297 under = null;
            // The standing record holds only an id, so the matching entity is found again to note
            // its yaw and position now.
            for (class_1297 t : titans) {
                if (t.method_5628() == standingOn.titan) {
                    under = t;
                }
            }
            if (under == null) {
                standingOn = null;
            } else {
                // The titan's yaw and position at this moment are the baseline carry compares
                // against next time.
                standingYaw = yawOf(under);
                standingAt = positionOf(under);
            }
        }
        return kept;
    }

    private static class_243 positionOf(class_1297 body) {
        return body instanceof MobileCannonEntity cannon
                ? cannon.drawnPosition(1f) : body.method_19538();
    }

    /** A body's facing; for a cannon, its carriage's. */
    private static float yawOf(class_1297 body) {
        if (body instanceof MobileCannonEntity cannon) {
            return cannon.drawCarriageYaw(1f);
        }
        return body instanceof class_1309 living ? living.field_6283 : body.method_36454();
    }

    private static float scaleOf(class_1297 body) {
        if (body instanceof MobileCannonEntity cannon) {
            return cannon.modelScale();
        }
        return body instanceof class_1309 living ? living.method_55693() : 1f;
    }

    /** Collides a box against the shape of the given bones placed at {@code pos}. */
    public static class_243 collide(Collection<GeoBone> bones, class_243 pos, float yaw, float scale, class_238 player,
            class_243 move, boolean onGround) {
        List<Placed> near = new ArrayList<>();
        // Shape tick 0 and titan id -1 mark a one-off shape that is never stored in SHAPES.
        place(-1, pos, yaw, scale, new Shape(boxes(bones), 0L), player.method_18804(move).method_1014(1.0), near);
        return resolve(player, move, onGround, near);
    }

    private static Stood lastStood;
    private static Stood standingOn;
    private static float standingYaw;
    private static class_243 standingAt;
    /**
     * How far the player may be carried in one go before the attempt is given
     * up on.
     */
    private static final double CARRY_MOST = 3.0;

    private static class_243 struck;
    private static class_243 rebound;
    private static final double BOUNCE_FROM = 0.35;
    private static final double RESTITUTION = 0.45;
    /** The share of the speed kept along a surface hit at an angle. */
    private static final double GLANCE_KEEP = 0.85;

    /**
     * Sets a rebound off the surface pushed out of deepest in the last resolve,
     * when the player was moving into it fast enough.
     */
    private static void bounce(class_746 player) {
        rebound = null;
        if (struck == null) {
            return;
        }
        class_243 n = struck.method_1029();
        class_243 v = player.method_18798();
        double into = v.method_1026(n);
        // A bounce happens only when the speed into the surface exceeds BOUNCE_FROM; into is
        // negative when moving towards it.
        if (into > -BOUNCE_FROM) {
            return;
        }
        class_243 along = v.method_1020(n.method_1021(into));
        // Keeps 85% of the sliding speed and reflects 45% of the speed into the surface. For
        // example, into -1.0 gives 0.45 outward.
        rebound = along.method_1021(GLANCE_KEEP).method_1019(n.method_1021(-into * RESTITUTION));
    }

    /**
     * Applies the rebound velocity after the move is applied — see
     * {@link #bounce}.
     */
    public static void afterMove(class_746 player) {
        class_243 r = rebound;
        if (r == null) {
            return;
        }
        // Cleared before use so a rebound is applied only once.
        rebound = null;
        player.method_18799(r);
        player.field_6037 = true;
    }

    @Environment(EnvType.CLIENT)
    private record Stood(int titan, class_243 feet) {}

    /**
     * Carries a standing player along with the Heavy Titan they are on,
     * following both its movement and its turn.
     */
    public static void carry(class_746 player) {
        Stood on = standingOn;
        class_243 was = standingAt;
        if (on == null || was == null || player.field_5960) {
            return;
        }
        // Consumed here, so each collide allows at most one carry.
        standingOn = null;
        class_1297 e = player.method_37908().method_8469(on.titan());
        if (!(e instanceof class_1309 titan) || !(e instanceof HeavyTitan)) {
            return;
        }
        // The titan's turn since the baseline, wrapped to -180..180 degrees before conversion to
        // radians.
        double turn = Math.toRadians(class_3532.method_15393(titan.field_6283 - standingYaw));
        double ox = on.feet().field_1352 - was.field_1352;
        double oz = on.feet().field_1350 - was.field_1350;
        double cos = Math.cos(turn);
        double sin = Math.sin(turn);
        class_243 now = titan.method_19538();
        // Rotates the feet's offset from the old titan position by the turn, then re-anchors it at
        // the new position. dx and dz are how far the feet must move.
        double dx = now.field_1352 + ox * cos - oz * sin - on.feet().field_1352;
        double dz = now.field_1350 + ox * sin + oz * cos - on.feet().field_1350;
        // Height follows the titan's rise or fall only, with no rotation.
        double dy = now.field_1351 - was.field_1351;
        if (dx * dx + dy * dy + dz * dz > CARRY_MOST * CARRY_MOST) {
            return; // out of reach, not just moving
        }
        player.method_5814(player.method_23317() + dx, player.method_23318() + dy, player.method_23321() + dz);
    }

    /**
     * A part of a Heavy Titan's body struck by a ray: its owner, what was hit,
     * and where on it — as a number from -1 to 1 along each of its local
     * directions, which is what {@link #partPoint} needs to put a marker on that
     * same piece at another time.
     */
    @Environment(EnvType.CLIENT)
    public record Part(class_1309 titan, GeoCube cube, double[] across, class_243 point, double distance) {}

    /**
     * The nearest piece of a Heavy Titan along a ray, tested against the same
     * rotated boxes that are collided with.
     */
    public static Part raycast(class_1937 level, class_243 from, class_243 to) {
        if (SHAPES.isEmpty()) {
            return null;
        }
        class_243 line = to.method_1020(from);
        double length = line.method_1033();
        // A zero-length ray has no direction, so nothing is tested.
        if (length < 1.0e-6) {
            return null;
        }
        class_243 u = line.method_1021(1.0 / length);
        List<class_1309> titans = level.method_8390(class_1309.class,
                new class_238(from, to).method_1014(SEARCH),
                e -> e instanceof HeavyTitan && SHAPES.containsKey(e.method_5628()));
        Part best = null;
        for (class_1309 titan : titans) {
            Shape shape = SHAPES.get(titan.method_5628());
            List<Placed> boxes = new ArrayList<>();
            place(titan.method_5628(), titan.method_19538(), titan.field_6283, titan.method_55693(), shape, null,
                    boxes);
            for (Placed obb : boxes) {
                double enter = entry(obb, from, u, length);
                // A negative entry means a miss or a start already inside the box. Only strictly
                // nearer hits replace the best.
                if (enter < 0.0 || (best != null && enter >= best.distance())) {
                    continue;
                }
                class_243 point = from.method_1019(u.method_1021(enter));
                best = new Part(titan, shape.boxes().get(obb.index()).cube(),
                        across(obb, point), point, enter);
            }
        }
        return best;
    }

    /** {@code hit} expressed as -1..1 along each local direction of {@code obb}. */
    private static double[] across(Placed obb, class_243 hit) {
        double[] out = new double[3];
        double dx = hit.field_1352 - obb.cx();
        double dy = hit.field_1351 - obb.cy();
        double dz = hit.field_1350 - obb.cz();
        for (int i = 0; i < 3; i++) {
            double[] a = obb.axes()[i];
            double h = obb.half()[i];
            // Very thin sides report 0 instead of dividing by about zero. Values are clamped so
            // rounding stays within -1..1.
            out[i] = h < 1.0e-6 ? 0.0
                    : Math.max(-1.0, Math.min(1.0, (a[0] * dx + a[1] * dy + a[2] * dz) / h));
        }
        return out;
    }

    /** The point on one piece at the same place as it was hit before. */
    public static class_243 partPoint(class_1297 titan, GeoCube cube, double[] across) {
        if (!(titan instanceof class_1309 living)) {
            return null;
        }
        Shape shape = SHAPES.get(titan.method_5628());
        if (shape == null) {
            return null;
        }
        // Re-place only that one piece.
        for (int index = 0; index < shape.boxes().size(); index++) {
            if (shape.boxes().get(index).cube() != cube) {
                continue;
            }
            List<Placed> one = new ArrayList<>(1);
            // Only the matching box is placed, at the titan's current position, yaw and scale,
            // using the latest captured pose.
            place(titan.method_5628(), living.method_19538(), living.field_6283, living.method_55693(),
                    new Shape(List.of(shape.boxes().get(index)), shape.tick()), null, one);
            if (one.isEmpty()) {
                return null;
            }
            Placed obb = one.get(0);
            double x = obb.cx();
            double y = obb.cy();
            double z = obb.cz();
            for (int i = 0; i < 3; i++) {
                double s = across[i] * obb.half()[i];
                x += obb.axes()[i][0] * s;
                y += obb.axes()[i][1] * s;
                z += obb.axes()[i][2] * s;
            }
            return new class_243(x, y, z);
        }
        return null;
    }

    private static double entry(Placed obb, class_243 from, class_243 u, double length) {
        double near = 0.0;
        double far = length;
        double ox = obb.cx() - from.field_1352;
        double oy = obb.cy() - from.field_1351;
        double oz = obb.cz() - from.field_1350;
        for (int i = 0; i < 3; i++) {
            double[] a = obb.axes()[i];
            double e = a[0] * ox + a[1] * oy + a[2] * oz;
            double f = a[0] * u.field_1352 + a[1] * u.field_1351 + a[2] * u.field_1350;
            double h = obb.half()[i];
            // A ray parallel to this slab misses unless its start lies between the slab's faces.
            if (Math.abs(f) < 1.0e-9) {
                if (Math.abs(e) > h) {
                    return -1;
                }
                continue;
            }
            // Entry and exit distances for this slab, swapped so t1 is the nearer one whatever the
            // ray's direction.
            double t1 = (e - h) / f;
            double t2 = (e + h) / f;
            if (t1 > t2) {
                double s = t1;
                t1 = t2;
                t2 = s;
            }
            near = Math.max(near, t1);
            far = Math.min(far, t2);
            if (near > far) {
                return -1;
            }
        }
        // A ray starting inside the box counts as no hit, so the caller skips it.
        return near <= 0.0 ? -1 : near;
    }

    @Environment(EnvType.CLIENT)
    private record Placed(int titan, int index, double cx, double cy, double cz,
                          double[][] axes, double[] half) {
        double top() {
            double h = 0.0;
            for (int i = 0; i < 3; i++) {
                // The vertical reach of an oriented box is the sum of each half extent times its
                // axis's vertical share.
                h += Math.abs(axes[i][1]) * half[i];
            }
            return cy + h;
        }
    }

    private static void place(int titan, class_243 pos, float yaw, float scale, Shape shape, class_238 near,
                              List<Placed> out) {
        if (shape == null) {
            return;
        }
        // Turns the model's frame to the body yaw.
        Quaternionf turn = new Quaternionf().rotationY((float) Math.toRadians(180.0 - yaw));
        for (int index = 0; index < shape.boxes().size(); index++) {
            Box b = shape.boxes().get(index);
            Vector3f c = turn.transform(new Vector3f(b.centre())).mul(scale);
            double cx = pos.field_1352 + c.x;
            double cy = pos.field_1351 + c.y;
            double cz = pos.field_1350 + c.z;
            double[][] axes = new double[3][];
            double[] half = new double[3];
            // The sum of the half extents bounds the box in every direction, a loose but cheap
            // sphere-like cull.
            double reach = 0.0;
            for (int i = 0; i < 3; i++) {
                Vector3f a = turn.transform(new Vector3f(b.axes()[i]));
                axes[i] = new double[]{a.x, a.y, a.z};
                half[i] = b.half()[i] * scale;
                reach += half[i];
            }
            // A null near region skips culling, which raycast and partPoint rely on.
            if (near != null && (cx + reach < near.field_1323 || cx - reach > near.field_1320
                    || cy + reach < near.field_1322 || cy - reach > near.field_1325
                    || cz + reach < near.field_1321 || cz - reach > near.field_1324)) {
                continue;
            }
            out.add(new Placed(titan, index, cx, cy, cz, axes, half));
        }
    }

    /**
     * Goes over every oriented box near the player more than once, so a stack
     * of them (a body on legs) is settled in one resolve.
     */
    private static final int PASSES = 3;
    /** How far into a plane the box may already be and still count as not yet having entered it. */
    private static final double OUTSIDE = 0.001;

    private static class_243 resolve(class_238 start, class_243 move, boolean onGround, List<Placed> near) {
        // Cleared first so a resolve with no boxes leaves no stale standing or bounce state
        // behind.
        lastStood = null;
        struck = null;
        double deepest = 0.0;
        if (near.isEmpty()) {
            return move;
        }
        class_238 box = start.method_997(move);
        double px = 0.0;
        double py = 0.0;
        double pz = 0.0;
        Placed stood = null;
        for (int pass = 0; pass < PASSES; pass++) {
            boolean any = false;
            for (Placed obb : near) {
                // The start box is moved by the pushes applied so far, so overlap compares against
                // where the corrected player began.
                double[] hit = overlap(box, start.method_989(px, py, pz), obb);
                if (hit == null) {
                    continue;
                }
                double nx = hit[0];
                double ny = hit[1];
                double nz = hit[2];
                double depth = hit[3];
                double sx;
                double sy;
                double sz;
                // The normal points from the oriented box towards the player, so a large upward
                // share means the player is on top of it.
                if (ny >= STANDABLE) {
                    // Standing on it: push straight up, far enough to clear it
                    // along the contact normal.
                    sx = 0.0;
                    // Dividing by ny lifts far enough vertically to clear the contact along its
                    // normal. For example, depth 0.1 at ny 0.8 lifts 0.125.
                    sy = depth / ny;
                    sz = 0.0;
                    stood = obb;
                } else if (ny <= -STANDABLE) {
                    sx = nx * depth;
                    sy = ny * depth;
                    sz = nz * depth;
                } else {
                    // The box's highest point above the player's feet; a ledge up to STEP high is
                    // climbed instead of pushing sideways.
                    double top = obb.top() - box.field_1322;
                    // Steps up only when grounded and not rising, so a jump into a wall is not
                    // turned into a climb.
                    if (onGround && top > 0.0 && top <= STEP && move.field_1351 <= 0.0) {
                        sx = 0.0;
                        sy = top;
                        sz = 0.0;
                    } else {
                        double flat = Math.sqrt(nx * nx + nz * nz);
                        // A normal with almost no horizontal part cannot push sideways without a
                        // huge scale-up, so this contact is skipped.
                        if (flat < 1.0e-4) {
                            continue;
                        }
                        // Spreads the push over the horizontal part only. For example, depth 0.1
                        // with a flat share of 0.5 pushes 0.2 sideways.
                        double k = depth / flat;
                        sx = nx / flat * k;
                        sy = 0.0; // walking along it, not into it
                        sz = nz / flat * k;
                    }
                    // Only side contacts are candidates for a bounce; floors and ceilings never
                    // set struck.
                    if (depth > deepest) {
                        deepest = depth;
                        struck = new class_243(nx, ny, nz);
                    }
                }
                box = box.method_989(sx, sy, sz);
                px += sx;
                py += sy;
                pz += sz;
                any = true;
            }
            // Stops early once a pass moves nothing, since later passes would see the same boxes.
            if (!any) {
                break;
            }
        }
        if (stood != null) {
            lastStood = new Stood(stood.titan(),
                    new class_243((box.field_1323 + box.field_1320) / 2.0, box.field_1322,
                            (box.field_1321 + box.field_1324) / 2.0));
        }
        // Returns the very same move object when nothing pushed, so callers can tell that no
        // collision happened.
        return px == 0 && py == 0 && pz == 0 ? move : move.method_1031(px, py, pz);
    }

    /**
     * Separating-axis overlap between the player's box and an oriented one:
     * {@code null} when they are apart; otherwise the axis the player crossed
     * latest this move, when one was entered, else the axis of least
     * penetration — as the normal and the depth along it.
     */
    private static double[] overlap(class_238 box, class_238 before, Placed obb) {
        // Half extents of the player's axis-aligned box; the six candidate axes are the oriented
        // box's three and the world's three, with no edge cross products.
        double hx = box.method_17939() / 2.0;
        double hy = box.method_17940() / 2.0;
        double hz = box.method_17941() / 2.0;
        double dx = box.field_1323 + hx - obb.cx();
        double dy = box.field_1322 + hy - obb.cy();
        double dz = box.field_1321 + hz - obb.cz();
        double ox = before.field_1323 + hx - obb.cx();
        double oy = before.field_1322 + hy - obb.cy();
        double oz = before.field_1321 + hz - obb.cz();
        double entered = -1.0;
        double ex = 0.0;
        double ey = 0.0;
        double ez = 0.0;
        double edepth = 0.0;
        double best = Double.MAX_VALUE;
        double bx = 0.0;
        double by = 0.0;
        double bz = 0.0;
        for (int k = 0; k < 6; k++) {
            double lx;
            double ly;
            double lz;
            if (k < 3) {
                lx = obb.axes()[k][0];
                ly = obb.axes()[k][1];
                lz = obb.axes()[k][2];
            } else {
                lx = k == 3 ? 1.0 : 0.0;
                ly = k == 4 ? 1.0 : 0.0;
                lz = k == 5 ? 1.0 : 0.0;
            }
            double ra = hx * Math.abs(lx) + hy * Math.abs(ly) + hz * Math.abs(lz);
            double rb = 0.0;
            for (int i = 0; i < 3; i++) {
                double[] a = obb.axes()[i];
                rb += obb.half()[i] * Math.abs(a[0] * lx + a[1] * ly + a[2] * lz);
            }
            double along = dx * lx + dy * ly + dz * lz;
            double in = ra + rb - Math.abs(along);
            if (in <= 0.0) {
                return null; // a separating plane: no collision this move
            }
            // The same projection at the start-of-move position, used to tell an entered plane
            // from one the player was already inside.
            double was = ox * lx + oy * ly + oz * lz;
            double inBefore = ra + rb - Math.abs(was);
            if (inBefore <= OUTSIDE && in > inBefore) {
                // Outside this plane before the move and inside now: keep the
                // one crossed latest, facing the side the player came from.
                double when = -inBefore / (in - inBefore);
                if (when > entered) {
                    entered = when;
                    double s = was >= 0.0 ? 1.0 : -1.0;
                    ex = lx * s;
                    ey = ly * s;
                    ez = lz * s;
                    edepth = in;
                }
            }
            if (in < best) {
                best = in;
                double s = along >= 0.0 ? 1.0 : -1.0;
                bx = lx * s;
                by = ly * s;
                bz = lz * s;
            }
        }
        // A plane crossed during the move wins over least penetration, so a fast player is pushed
        // back the way they came, not out through the far side of a thin box.
        return entered >= 0.0 ? new double[]{ex, ey, ez, edepth} : new double[]{bx, by, bz, best};
    }
}
