package daot;

import java.util.Locale;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_5819;

/** Titan difficulty tiers. The current one is read from the config and cached. */
public enum TitanDifficulty {
    /**
     * Arguments run handSpeed, handPull, warning, planAhead, swipes, grasp, caught, limb arc,
     * limbGirth, fullSlice, predicts, stomps.
     */
    EASY(0.55, 0.6, 8, -4, 0.40, 0.80, 0.25F, 60.0, 1.00, false, false, false),
    MEDIUM(1.00, 1.00, 0, 0, 1.00, 1.00, 0.40F, 60.0, 1.00, false, false, false),
    HARD(1.30, 1.30, -3, 6, 1.00, 1.25, 0.60F, 40.0, 0.75, true, false, false),
    HELL(1.45, 1.50, -4, 10, 1.00, 1.35, 0.75F, 30.0, 0.60, true, true, true);

    /** Multipliers on the hand's speed and pull. */
    public final double handSpeed, handPull;
    public final int warning;
    public final int planAhead;
    public final double swipes;
    public final double grasp;
    public final float caught;
    public final double limbArc;
    public final double limbGirth;
    public final boolean fullSlice;
    /** Whether {@link #aim} leads a moving target instead of aiming where it is. */
    public final boolean predicts;
    public final boolean stomps;

    /** Most ticks {@link #aim} leads a target by. */
    private static final int LEAD_MOST = 40;

    TitanDifficulty(double handSpeed, double handPull, int warning, int planAhead,
                    double swipes, double grasp, float caught, double arc, double limbGirth, boolean fullSlice,
                    boolean predicts, boolean stomps) {
        this.handSpeed = handSpeed;
        this.handPull = handPull;
        this.warning = warning;
        this.planAhead = planAhead;
        this.swipes = swipes;
        this.grasp = grasp;
        this.caught = caught;
        this.limbArc = arc;
        this.limbGirth = limbGirth;
        this.fullSlice = fullSlice;
        this.predicts = predicts;
        this.stomps = stomps;
    }

    /** Hold time in ticks for this tier; random on hard, none on hell. */
    public int holdTicks(class_5819 rng) {
        return switch (this) {
            case EASY -> 120; // six seconds
            case MEDIUM -> 100;
            // 80 to 120 ticks inclusive, since the bound 41 is exclusive.
            case HARD -> 80 + rng.method_43048(41);
            case HELL -> 0;
        };
    }

    private static volatile TitanDifficulty current;

    public static TitanDifficulty get() {
        // One read of the volatile; two threads can both parse on a miss, which yields the same
        // tier.
        TitanDifficulty d = current;
        if (d == null) {
            d = parse(ModConfig.get().titanDifficulty);
            current = d;
        }
        return d;
    }

    public static void set(TitanDifficulty difficulty) {
        current = difficulty;
        // Stored lowercase; parse ignores case and spaces, so either spelling reads back.
        ModConfig.get().titanDifficulty = difficulty.name().toLowerCase(Locale.ROOT);
        ModConfig.save();
    }

    /** Forget the cache, so the next read sees a freshly loaded config. */
    public static void reload() {
        current = null;
    }

    public static TitanDifficulty parse(String name) {
        if (name == null) {
            return MEDIUM;
        }
        for (TitanDifficulty d : values()) {
            if (d.name().equalsIgnoreCase(name.trim())) {
                return d;
            }
        }
        // An unknown name falls back to MEDIUM rather than failing.
        return MEDIUM;
    }

    /** Where the titan aims at {@code target}. On the tiers that predict, the target is led by its
     * current horizontal motion. */
    public static class_243 aim(class_1308 titan, class_1309 target) {
        class_243 at = target.method_19538();
        if (!get().predicts) {
            return at;
        }
        class_243 moving = new class_243(
                target.method_23317() - target.field_6014, 0.0, target.method_23321() - target.field_5969);
        // Lead by the ticks the titan needs to cover the distance at its movement speed, capped.
        double speed = Math.max(0.05, titan.method_45325(
                class_5134.field_23719));
        double ticks = class_3532.method_15350(
                titan.method_19538().method_1022(at) / speed, 0.0, LEAD_MOST);
        return at.method_1019(moving.method_1021(ticks));
    }

    /** {@link #aim} rounded to a block. */
    public static class_2338 aimBlock(class_1308 titan, class_1309 target) {
        return class_2338.method_49638(aim(titan, target));
    }
}
