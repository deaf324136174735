package daot;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

/**
 * Wear tracking for syringes while the {@code fragileSyringes} gamerule is on:
 * each use adds wear (stored on the stack as {@link DannysAot#SYRINGE_WEAR})
 * and once it reaches {@link #MAX_USES} the syringe shatters. With the gamerule
 * off, existing wear is carried over unchanged.
 */
public final class FragileSyringes {

    /** Uses before the syringe shatters. */
    public static final int MAX_USES = 3;

    private FragileSyringes() {}

    /** Spends a filled syringe, returning an empty one with the wear applied. */
    public static class_1799 spendDose(class_1799 filled, class_1657 player, class_1937 level) {
        return use(filled, new class_1799(DannysAot.EMPTY_SYRINGE), player, level);
    }

    /**
     * Moves the wear of {@code from} onto {@code result}, adding one use when
     * fragile syringes are on. Returns {@code result}, or an empty stack when
     * the syringe shatters.
     */
    public static class_1799 use(class_1799 from, class_1799 result, class_1657 player, class_1937 level) {
        // A stack with no wear component reads as 0, so a fresh syringe starts at zero wear.
        int wear = from.method_57825(DannysAot.SYRINGE_WEAR, 0);
        if (!DmnkGameRules.fragileSyringes(level)) {
            // Gamerule off: keep existing wear without adding to it.
            if (wear > 0) result.method_57379(DannysAot.SYRINGE_WEAR, wear);
            return result;
        }

        // Wear counts completed uses: with MAX_USES 3, the first use stores 1, the second stores
        // 2, and the third reaches 3 and shatters instead of storing.
        wear++;
        if (wear >= MAX_USES) {
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15081, class_3419.field_15248, 0.8f, 1.4f);
            player.method_7353(class_2561.method_43470("The Syringe's Glass Shatters As You Press Down...")
                    .method_27695(class_124.field_1061, class_124.field_1056), false);
            // Returning the shared empty stack drops the result entirely, so the caller gets
            // nothing back in hand.
            return class_1799.field_8037;
        }

        // Only wear 1 or 2 can reach here, since 3 or more returned above.
        player.method_7353(class_2561.method_43470(wear == 1
                        ? "The Syringe Feels More Fragile Then Before.."
                        : "The Syringe Feels As If It Could Shatter Any Moment...")
                .method_27695(class_124.field_1080, class_124.field_1056), false);
        result.method_57379(DannysAot.SYRINGE_WEAR, wear);
        return result;
    }

    /** Whether a syringe should show the breaking bar on the item-slot overlay. */
    public static boolean isBarVisible(class_1799 stack) {
        return stack.method_57825(DannysAot.SYRINGE_WEAR, 0) > 0;
    }

    /** Bar width (0-13) of whatever integrity is left, for item-bar rendering. */
    public static int getBarWidth(class_1799 stack) {
        // Width scales remaining integrity onto 13 pixels: wear 1 gives round(13 * 2/3) = 9, wear
        // 2 gives round(13 * 1/3) = 4.
        return Math.round(13.0f * remainingFraction(stack));
    }

    /** Green while whole, shading toward red as it nears shattering. */
    public static int getBarColor(class_1799 stack) {
        // Dividing by 3 keeps the hue between 0 and one third, so full integrity maps to hue 1/3
        // (green) and zero to hue 0 (red).
        return class_3532.method_15369(remainingFraction(stack) / 3.0f, 1.0f, 1.0f);
    }

    private static float remainingFraction(class_1799 stack) {
        int wear = stack.method_57825(DannysAot.SYRINGE_WEAR, 0);
        // Clamped so wear above MAX_USES never yields a negative fraction and zero wear never
        // exceeds 1.
        return class_3532.method_15363((MAX_USES - wear) / (float) MAX_USES, 0.0f, 1.0f);
    }
}
