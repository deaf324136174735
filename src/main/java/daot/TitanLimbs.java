package daot;

import daot.network.EffectPayload;

import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1308;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

/**
 * The Heavy Titan's limbs can be cut off, one part at a time, by a player's
 * swing or by a shot.
 *
 * <p>The cuts themselves are kept in {@link TitanBody}. This class is only the
 * geometry: where each limb is, which one a blade or shot passes near, and the
 * effects of cutting one.
 *
 * <p>Arms are placed from the idle shoulder line, continued down the upper arm
 * and forearm. While an arm holds a solved pose, its hand is taken from that
 * solve instead.
 */
public final class TitanLimbs {

    private TitanLimbs() {
    }

    /** Limb thickness, as a fraction of the Titan's width. */
    private static final double GIRTH = 0.30;
    private static final int LEFT_LEG = 0;
    private static final int LEFT_ARM = 1, RIGHT_ARM = 2, RIGHT_LEG = 3;
    /** Indices 4-5 are the heels - the Titan's back tendons. */
    private static final int LEFT_HEEL = 4, RIGHT_HEEL = 5;
    /**
     * Loop bound for every part scan. It must equal the number of part indices above, since key()
     * uses it as the per-Titan stride.
     */
    private static final int PARTS = 6;
    /** How far behind the ankle a heel hangs, as a fraction of the Titan's width. */
    private static final double HEEL_BACK = 0.12;

    /** Widest angle, in degrees, off the look direction at which a swing finds a limb beyond close range. */
    private static final double SWING_ARC = 60.0;
    /** How far in front of the player's middle the blade is taken to be. */
    private static final double BLADE_OUT = 0.8;

    /** Extra margin beyond the reach when searching for Titans. */
    private static final double SEARCH = 10.0;
    /**
     * On each Titan near the player, cut the closest limb the blade is near, if
     * any. Parts already in {@code struck} are skipped, and a cut part is added
     * to it. Unless the swing is all-round, a limb beyond close range only counts
     * if it lies within the swing arc of where the player is looking.
     */
    public static boolean slash(class_3222 player,
                                double reach, boolean allRound, Set<Integer> struck) {
        if (!(player.method_37908() instanceof class_3218 level)) return false;

        class_243 look = player.method_5720().method_1029();
        class_243 blade = player.method_19538()
            .method_1031(0, player.method_17682() * 0.5, 0).method_1019(look.method_1021(BLADE_OUT));

        boolean hit = false;
        for (class_1308 m : level.method_8390(
                class_1308.class, player.method_5829().method_1014(reach + SEARCH),
                mob -> mob instanceof HeavyTitan && mob.method_5805() && !mob.method_5626(player))) {
            TitanBody body = ((HeavyTitan) m).titanBody();
            double girth = m.method_17681() * GIRTH * TitanDifficulty.get().limbGirth;

            int part = -1;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < PARTS; i++) {
                // The struck set keeps one swing from taking the same part twice across repeated
                // calls.
                if (!has(body, i) || struck.contains(key(m, i))) continue;
                // A downed Titan's legs and heels are not offered to a swing. Arms stay cuttable.
                if (isLeg(i) && body.isDown()) continue;

                class_243[] seg = along(m, body, i);
                class_243 on = closest(blade, seg[0], seg[1]);
                class_243 to = on.method_1020(blade);
                double d = to.method_1033();
                // The reach is measured to the limb's surface, so the girth is added. Ties keep
                // the earlier part because of the >= test.
                if (d > reach + girth || d >= best) continue;
                // Within twice the girth the limb counts whatever the look direction, so a limb
                // pressed against the player can always be cut. Beyond that the arc test applies.
                if (!allRound && d > girth * 2) {
                    // Unit vector from blade to limb dotted with the unit look gives the cosine of
                    // the angle between them. A larger cosine means a narrower angle, so anything
                    // below the arc's cosine is outside the swing.
                    double cos = to.method_1021(1 / d).method_1026(look);
                    // The arc is capped at SWING_ARC even if the difficulty value is wider. With
                    // 60 degrees the threshold cosine is 0.5.
                    if (cos < Math.cos(Math.toRadians(Math.min(SWING_ARC, TitanDifficulty.get().limbArc))))
                        continue;
                }
                part = i;
                best = d;
            }
            if (part < 0) continue;

            // The part is recorded before cutting, so the same swing skips it from now on.
            struck.add(key(m, part));
            // Effects play at the first point for the part: the mid-shin, the heel, or the solved
            // hand while an arm holds a pose.
            class_243 where = points(m, body, part)[0];

            switch (part) {
                case LEFT_LEG -> body.cutLeg(m, true);
                case RIGHT_LEG -> body.cutLeg(m, false);
                case LEFT_HEEL -> { body.cutHeel(m, true); spray(level, m, where); }
                case RIGHT_HEEL -> { body.cutHeel(m, false); spray(level, m, where); }
                default -> body.cutArm(m, part == LEFT_ARM);
            }

            effects(level, player, where);
            hit = true;
        }
        return hit;
    }

    // A shot is tested against the whole segment it travelled, not a point at
    // the end of it, so a moving projectile can't pass a limb and hit nothing.
    public static boolean shot(class_3218 level,
                               class_243 from, class_243 to,
                               double reach) {
        boolean struck = false;
        // The search box covers the whole path of the shot, widened by reach plus margin, so a
        // fast shot still finds Titans near its middle.
        class_238 near = new class_238(from, to).method_1014(reach + SEARCH);
        for (class_1308 m : level.method_8390(
                class_1308.class, near,
                mob -> mob instanceof HeavyTitan && mob.method_5805() && !Decapitation.isDown(mob))) {
            TitanBody body = ((HeavyTitan) m).titanBody();
            double girth = m.method_17681() * GIRTH * TitanDifficulty.get().limbGirth;
            int part = -1;
            double best = Double.MAX_VALUE;

            // Arms and legs only - a shot never takes a heel.
            for (int i : new int[] {LEFT_LEG, LEFT_ARM, RIGHT_ARM, RIGHT_LEG}) {
                if (!has(body, i) || (isLeg(i) && body.isDown())) continue;
                class_243[] seg = along(m, body, i);
                double gap = segmentDistance(from, to, seg[0], seg[1]);
                if (gap > reach + girth || gap >= best) continue;
                part = i;
                best = gap;
            }
            if (part < 0) continue;

            class_243 where = points(m, body, part)[0];
            if (isLeg(part)) body.cutLeg(m, part == LEFT_LEG);
            else body.cutArm(m, part == LEFT_ARM);
            torn(level, where);
            struck = true;
        }
        return struck;
    }

    /** Closest approach between two segments - for a moving projectile, not a point. */
    private static double segmentDistance(
            class_243 p1, class_243 q1,
            class_243 p2, class_243 q2) {
        class_243 d1 = q1.method_1020(p1);
        class_243 d2 = q2.method_1020(p2);
        class_243 r = p1.method_1020(p2);
        double a = d1.method_1027(), e = d2.method_1027(), f = d2.method_1026(r);
        double s, t;
        // Both segments are degenerate, so this is point-to-point distance. The 1e-8 threshold is
        // on the squared length.
        if (a < 1.0e-8 && e < 1.0e-8) return p1.method_1022(p2);
        // The first segment is a point, so this projects it onto the second segment and clamps t
        // to 0..1.
        if (a < 1.0e-8) { s = 0; t = class_3532.method_15350(f / e, 0, 1); }
        else {
            double c = d1.method_1026(r);
            // The second segment is a point, so this projects it onto the first segment.
            if (e < 1.0e-8) { t = 0; s = class_3532.method_15350(-c / a, 0, 1); }
            else {
                double b = d1.method_1026(d2), denom = a * e - b * b;
                // Parallel segments give a near-zero denominator. s is then pinned to 0 and t is
                // solved from that.
                s = denom > 1.0e-8 ? class_3532.method_15350((b * f - c * e) / denom, 0, 1) : 0;
                // t follows from s. If t falls outside 0..1 it is clamped, and s is solved again
                // for the clamped end.
                t = (b * s + f) / e;
                if (t < 0) { t = 0; s = class_3532.method_15350(-c / a, 0, 1); }
                else if (t > 1) { t = 1; s = class_3532.method_15350((b - c) / a, 0, 1); }
            }
        }
        // The distance between the two closest points found, one on each segment.
        return p1.method_1019(d1.method_1021(s)).method_1022(p2.method_1019(d2.method_1021(t)));
    }

    /** Gore, smoke and sound for a limb torn off by a shot. */
    private static void torn(class_3218 level, class_243 at) {
        class_2388 gore = new class_2388(
            class_2398.field_11217, class_2246.field_10002.method_9564());
        level.method_14199(gore, at.field_1352, at.field_1351, at.field_1350, 80, 0.8, 0.8, 0.8, 0.3);
        level.method_14199(class_2398.field_11204, at.field_1352, at.field_1351, at.field_1350, 20, 0.6, 0.6, 0.6, 0.08);
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350, daot.ModSounds.FLESH_IMPACT_1,
            class_3419.field_15251, 4.0f, 0.6f);

        // Tell every tracking client to play the blood effect.
        var pkt = new EffectPayload("blood", at.field_1352, at.field_1351, at.field_1350, 3.0f);
        for (class_3222 tr
                : PlayerLookup.tracking(level, class_2338.method_49638(at)))
            ServerPlayNetworking.send(tr, pkt);
    }

    /** Closest point on segment a-b to p. */
    private static class_243 closest(
            class_243 p, class_243 a, class_243 b) {
        class_243 ab = b.method_1020(a);
        double len2 = ab.method_1027();
        // A zero-length segment has no direction to project on, so its start point is returned.
        if (len2 < 1.0e-8) return a;
        double t = class_3532.method_15350(p.method_1020(a).method_1026(ab) / len2, 0.0, 1.0);
        return a.method_1019(ab.method_1021(t));
    }

    /**
     * The segment a limb occupies: knee to ankle for a leg, elbow to wrist for an
     * arm, or from the solved hand part-way back toward the shoulder while the arm
     * holds a solved pose. A heel is a short upright segment at the heel point.
     */
    private static class_243[] along(class_1308 m, TitanBody body, int part) {
        String geo = daot.TitanReach.geoName(m);
        float kneel = body.tilt(0.0f);
        // Model height per unit of scale. The fallback offsets below are multiplied by this, so
        // they track the Titan's size.
        double s = m.method_17682() / m.method_55693();

        if (isLeg(part)) {
            boolean left = part == LEFT_LEG || part == LEFT_HEEL;
            boolean heel = part == LEFT_HEEL || part == RIGHT_HEEL;

            // The heel rises a little from its point behind the ankle.
            if (heel) {
                // The heel segment starts at the heel point from points(), and rises 0.08 of the
                // full height.
                class_243 ankle = points(m, body, part)[0];
                return new class_243[] {
                    ankle, ankle.method_1031(0, s * 0.08 * m.method_55693(), 0)
                };
            }

            var g = daot.TitanLegRig.of(geo);
            if (g == null) {
                class_243 p = points(m, body, part)[0];
                // With no leg rig, a short upright segment through the estimated mid-shin stands
                // in for the leg.
                return new class_243[] { p.method_1031(0, s * 0.10, 0), p.method_1031(0, -s * 0.10, 0) };
            }
            daot.TitanLegRig.Leg leg = left ? g.left() : g.right();
            boolean flipped = flipped(geo);
            // The ankle follows the kneel pose.
            class_243 ankle = g.kneelAnkle(leg, body.kneel(0), flipped);
            return new class_243[] {
                place(m, leg.kneePivot(), flipped, kneel),
                place(m, ankle, flipped, kneel)
            };
        }

        boolean left = part == LEFT_ARM;
        var arm = daot.TitanArmRig.of(geo, left);
        if (arm == null) {
            class_243 p = points(m, body, part)[0];
            return new class_243[] { p.method_1031(0, s * 0.10, 0), p.method_1031(0, -s * 0.10, 0) };
        }

        // While the arm holds a solved pose, use the solved hand.
        class_243 shoulder = daot.TitanReachSolver.shoulderModel(arm, 0.0f, 0.0f);
        daot.TitanReachState st = daot.TitanReach.get(m.method_5628());
        // Above half weight the arm counts as being in its solved pose. Below that, the idle
        // hanging arm is used.
        if (st != null && st.armWeight(left) > 0.5f) {
            class_243 hand = st.solvedHand(geo, daot.TitanReach.origin(m), m.field_6283, left);
            if (hand != null) {
                class_243 shoulderW = place(m, shoulder, arm.flippedRoot(), kneel);
                // The segment runs from the solved hand 45% of the way toward the placed shoulder.
                return new class_243[] {
                    hand, hand.method_1019(shoulderW.method_1020(hand).method_1021(0.45))
                };
            }
        }
        // Rig lengths are divided by 16 to turn model units into blocks. The arm hangs straight
        // down from the shoulder.
        class_243 elbow = shoulder.method_1023(0, arm.upperLength() / 16.0, 0);
        class_243 hand = elbow.method_1023(0, arm.foreLength() / 16.0, 0);
        return new class_243[] {
            place(m, elbow, arm.flippedRoot(), kneel),
            place(m, hand, arm.flippedRoot(), kneel)
        };
    }

    /** While a limb is off, its stump steams. */
    public static void steam(class_1308 m, TitanBody b) {
        // Steam plays only on every third tick.
        if (m.field_6012 % STEAM_EVERY != 0) return;
        if (!(m.method_37908() instanceof class_3218 level)) return;
        for (int i = 0; i < PARTS; i++) {
            if (has(b, i)) continue;
            // A heel of a leg already gone has no stump of its own; the knee stump covers it.
            if (i == LEFT_HEEL && !b.hasLeg(true)) continue;
            if (i == RIGHT_HEEL && !b.hasLeg(false)) continue;
            for (var at : stumps(m, b, i)) {
                level.method_14199(class_2398.field_11204,
                    at.field_1352, at.field_1351, at.field_1350, 2, 0.30, 0.30, 0.30, 0.02);
                level.method_14199(class_2398.field_46911,
                    at.field_1352, at.field_1351, at.field_1350, 3, 0.35, 0.35, 0.35, 0.04);
            }
        }
    }

    private static final int STEAM_EVERY = 3;

    /** Legs and heels. */
    private static boolean isLeg(int part) {
        return part == LEFT_LEG || part == RIGHT_LEG || part == LEFT_HEEL || part == RIGHT_HEEL;
    }

    private static boolean has(TitanBody b, int part) {
        return switch (part) {
            case LEFT_LEG -> b.hasLeg(true);
            case RIGHT_LEG -> b.hasLeg(false);
            // A heel only exists while its leg does, so cutting the leg takes the heel too.
            case LEFT_HEEL -> b.hasLeg(true) && b.hasHeel(true);
            case RIGHT_HEEL -> b.hasLeg(false) && b.hasHeel(false);
            default -> b.hasArm(part == LEFT_ARM);
        };
    }

    /**
     * Packs Titan id and part into one int: id 7, part 2 gives -(7*6+2)-1 = -45. Part 0 of id 0
     * gives -1, so every key is negative. Relies on PARTS being the exact stride; changing the
     * part count changes every key.
     */
    private static int key(class_1308 m, int part) {
        // Distinct per Titan and per part. Negative so it
        // cannot be mistaken for an entity id.
        return -(m.method_5628() * PARTS + part) - 1;
    }

    /**
     * Where effects for this part play: the middle of the shin for a leg, the
     * heel point for a heel, the middle of the forearm for an arm (after the
     * solved hand, while the arm holds one).
     */
    private static class_243[] points(class_1308 m, TitanBody b, int part) {
        String geo = daot.TitanReach.geoName(m);
        float kneel = b.tilt(0.0f);

        if (isLeg(part)) {
            boolean left = part == LEFT_LEG || part == LEFT_HEEL;
            var g = daot.TitanLegRig.of(geo);
            double w = m.method_17681() / m.method_55693();
            double s = m.method_17682() / m.method_55693();

            class_243 knee, ankle;
            boolean flipped = flipped(geo);
            if (g == null) {
                // Without a rig, legs are put a quarter of the width to either side, between 0.03
                // and 0.20 of the height.
                double x = (left ? -1 : 1) * w * 0.25;
                knee = new class_243(x, s * 0.20, 0);
                ankle = new class_243(x, s * 0.03, 0);
            } else {
                daot.TitanLegRig.Leg leg = left ? g.left() : g.right();
                knee = leg.kneePivot();
                ankle = g.kneelAnkle(leg, b.kneel(0), flipped);
            }

            if (part == LEFT_HEEL || part == RIGHT_HEEL) {
                // Behind the ankle; a flipped rig faces the other way.
                double back = w * HEEL_BACK * (flipped ? -1 : 1);
                return new class_243[] {
                    place(m, ankle.method_1031(0, s * 0.02, back), flipped, kneel)
                };
            }
            return new class_243[] { place(m, mid(knee, ankle), flipped, kneel) };
        }

        boolean left = part == LEFT_ARM;
        var a = daot.TitanArmRig.of(geo, left);
        if (a == null) {
            double w = m.method_17681() / m.method_55693();
            double s = m.method_17682() / m.method_55693();
            return new class_243[] {
                place(m, new class_243((left ? -1 : 1) * w * 0.6, s * 0.45, 0), false, kneel)
            };
        }
        class_243 shoulder = daot.TitanReachSolver.shoulderModel(a, 0.0f, 0.0f);
        // The forearm's middle.
        class_243 forearm = place(m,
            shoulder.method_1023(0, (a.upperLength() + a.foreLength() * 0.5) / 16.0, 0),
            a.flippedRoot(), kneel);

        daot.TitanReachState st = daot.TitanReach.get(m.method_5628());
        if (st != null && st.armWeight(left) > 0.5f) {
            class_243 hand = st.solvedHand(geo, daot.TitanReach.origin(m), m.field_6283, left);
            // While the arm is posed, the solved hand comes first, so effects play there. The
            // forearm follows it.
            if (hand != null) return new class_243[] { hand, forearm };
        }
        return new class_243[] { forearm };
    }

    /**
     * Where a removed part leaves its stump: the knee for a leg, the elbow for
     * an arm, the heel point for a heel.
     */
    private static class_243[] stumps(
            class_1308 m, TitanBody b, int part) {
        // A cut heel leaves a gash at the heel point itself.
        if (part == LEFT_HEEL || part == RIGHT_HEEL) return points(m, b, part); // the gash is the stump
        String geo = daot.TitanReach.geoName(m);
        float kneel = b.tilt(0.0f);
        if (part != LEFT_LEG && part != RIGHT_LEG) {
            var a = daot.TitanArmRig.of(geo, part == LEFT_ARM);
            if (a == null) return points(m, b, part);
            // The elbow is the end of the hanging upper arm. It ignores any solved pose.
            class_243 elbow = daot.TitanReachSolver.shoulderModel(a, 0.0f, 0.0f)
                .method_1023(0, a.upperLength() / 16.0, 0);
            return new class_243[] { place(m, elbow, a.flippedRoot(), kneel) };
        }
        var g = daot.TitanLegRig.of(geo);
        if (g == null) return points(m, b, part);
        var leg = part == LEFT_LEG ? g.left() : g.right();
        return new class_243[] { place(m, leg.kneePivot(), flipped(geo), kneel) };
    }

    private static boolean flipped(String geo) {
        // A rig counts as flipped when its left arm rig has a flipped root. Legs use this too, and
        // no arm rig means unflipped.
        var a = daot.TitanArmRig.of(geo, true);
        return a != null && a.flippedRoot();
    }

    private static class_243 mid(class_243 a, class_243 b) {
        return a.method_1019(b).method_1021(0.5);
    }

    private static class_243 place(
            class_1308 m, class_243 model, boolean flippedRoot, float kneel) {
        // The model offset is turned by the body yaw, then scaled, before any tilt.
        class_243 rel = daot.TitanReachSolver
            .modelToWorld(model, class_243.field_1353, m.field_6283, flippedRoot)
            .method_1021(m.method_55693());
        // A tilt of zero leaves the offset as it is.
        if (kneel != 0.0f) {
            // Lean the offset forward by the tilt, about the body's own sideways
            // axis rather than the world's.
            double rad = m.field_6283 * 0.017453292F;
            // The forward vector for a body yaw in degrees: yaw 0 faces +z, and yaw 90 faces -x.
            class_243 fwd = new class_243(-Math.sin(rad), 0, Math.cos(rad));
            // Splits the horizontal offset into a forward part and a sideways remainder. The
            // sideways part is left alone by the tilt.
            double along = rel.field_1352 * fwd.field_1352 + rel.field_1350 * fwd.field_1350;
            class_243 left = new class_243(
                rel.field_1352 - fwd.field_1352 * along, 0, rel.field_1350 - fwd.field_1350 * along);
            double c = Math.cos(kneel);
            double s = Math.sin(kneel);
            // Rotates the forward and up parts by the tilt in radians. A positive tilt moves
            // raised points forward.
            double ya = along * c + rel.field_1351 * s;
            double yu = rel.field_1351 * c - along * s;
            rel = left.method_1019(fwd.method_1021(ya)).method_1031(0, yu, 0);
        }
        return daot.TitanReach.origin(m).method_1019(rel);
    }

    private static void effects(class_3218 level,
                                class_3222 player, class_243 at) {
        class_3414[] slashes = {
            daot.ModSounds.SLASH1, daot.ModSounds.SLASH2, daot.ModSounds.SLASH3 };
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350,
            slashes[player.method_59922().method_43048(slashes.length)],
            class_3419.field_15248, 8.0f, 0.9f + player.method_59922().method_43057() * 0.1f);

        var pkt = new EffectPayload("blood", at.field_1352, at.field_1351, at.field_1350, 1.5f);
        for (class_3222 tr
                : PlayerLookup.tracking(level, class_2338.method_49638(at)))
            ServerPlayNetworking.send(tr, pkt);
    }

    /** A cut heel sprays blood out behind the Titan. */
    private static void spray(class_3218 level, class_1308 m, class_243 at) {
        // Behind the body, rising a little with each step.
        double rad = m.field_6283 * 0.017453292F;
        // The unit vector pointing behind the body, opposite to the forward vector in place().
        double bx = Math.sin(rad), bz = -Math.cos(rad);

        var gore = new class_2388(
            class_2398.field_11217, class_2246.field_10002.method_9564());
        for (int i = 0; i < 6; i++) {
            // Six puffs, stepping 0.5 to 3.5 blocks back, rising by 0.2 for each step.
            double d = 0.5 + i * 0.6;
            level.method_14199(gore, at.field_1352 + bx * d, at.field_1351 + 0.2 * i, at.field_1350 + bz * d,
                25, 0.4, 0.3, 0.4, 0.25);
        }

        var pkt = new EffectPayload("blood", at.field_1352, at.field_1351, at.field_1350, 3.0f);
        for (class_3222 tr
                : PlayerLookup.tracking(level, class_2338.method_49638(at)))
            ServerPlayNetworking.send(tr, pkt);

        level.method_14199(class_2398.field_11204, at.field_1352, at.field_1351, at.field_1350, 30, 0.6, 0.6, 0.6, 0.08);
        level.method_14199(class_2398.field_46911, at.field_1352, at.field_1351, at.field_1350, 40, 0.7, 0.9, 0.7, 0.10);
    }

}
