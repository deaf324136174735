package daot;

import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3726;
import net.minecraft.class_3959;

/**
 * Finds a detour point for a hand whose straight path to its target is blocked by a wall.
 */
public final class TitanReachPath {

    /** Search around the wall hit in rings out to this radius, with this many points per ring. */
    private static final double SEARCH_RADIUS = 3.0;
    private static final int RINGS = 4;
    private static final int SPOKES = 12;

    /** Distance within which a hand counts as having passed through the opening. */
    private static final double THROUGH = 0.9;

    private TitanReachPath() {}

    /**
     * A point near the wall from which both legs of the path are clear, or {@code null}
     * when the straight path is clear or no such point is found. Nearer rings win.
     */
    public static class_243 opening(class_1937 level, class_243 from, class_243 target) {
        // A clear straight path returns null, the same result as a failed search, so callers must
        // check clear() themselves to tell the two apart.
        if (clear(level, from, target)) return null;
        // The search is centred on where the trace hits a block; no block, nothing to search around.
        class_239 hit = level.method_17742(new class_3959(from, target,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, class_3726.method_16194()));
        if (hit.method_17783() != class_239.class_240.field_1332) return null;
        class_243 wall = hit.method_17784();

        class_243 dir = target.method_1020(from);
        // When from and target nearly coincide there is no direction to build a search plane on.
        if (dir.method_1027() < 1.0E-6) return null;
        dir = dir.method_1029();
        // A helper axis is used that is not nearly parallel to the direction, so the cross
        // products do not collapse to zero.
        class_243 up = Math.abs(dir.field_1351) > 0.9 ? new class_243(1.0, 0.0, 0.0) : new class_243(0.0, 1.0, 0.0);
        class_243 right = dir.method_1036(up).method_1029();
        up = right.method_1036(dir).method_1029();

        class_243 best = null;
        double bestScore = Double.MAX_VALUE;
        for (int ring = 1; ring <= RINGS; ring++) {
            // The rings are spaced 0.75, 1.5, 2.25 and 3.0 blocks out, and each ring holds 12
            // points 30 degrees apart.
            double r = SEARCH_RADIUS * ring / RINGS;
            for (int s = 0; s < SPOKES; s++) {
                double a = 2.0 * Math.PI * s / SPOKES;
                class_243 candidate = wall.method_1019(right.method_1021(Math.cos(a) * r))
                                     .method_1019(up.method_1021(Math.sin(a) * r));
                // The candidate must be clear to both the start and the target; otherwise the
                // detour would only move the wall.
                if (!clear(level, from, candidate) || !clear(level, candidate, target)) continue;
                double score = r;
                if (score < bestScore) {
                    bestScore = score;
                    best = candidate;
                }
            }
            if (best != null) break; // the nearest ring with an opening wins
        }
        return best;
    }

    /** Whether a collider trace from {@code a} to {@code b} hits no block. */
    public static boolean clear(class_1937 level, class_243 a, class_243 b) {
        return level.method_17742(new class_3959(a, b,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, class_3726.method_16194()))
                .method_17783() != class_239.class_240.field_1332;
    }

    /** Whether the hand is close enough to the opening to count as through it. */
    public static boolean through(class_243 hand, class_243 opening) {
        // The squared distance is compared against 0.81 so no square root is needed.
        return hand != null && opening != null && hand.method_1025(opening) < THROUGH * THROUGH;
    }
}
