/*
 * Implements a special crafting recipe that turns one unclipped clippable uniform plus exactly one
 * pair of shears into a single clipped copy, and hands the shears back. findUniform scans the grid
 * and is shared by matches and assemble, so both apply the same rules. The method_8115,
 * method_8116 and method_8111 overloads cast the generic input to class_9694 and forward to the
 * typed methods.
 */
package daot;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_9694;
import net.minecraft.class_9695;

/**
 * Custom recipe: combine exactly one unclipped uniform with one pair of shears to produce the
 * same uniform with the clipped marker. The shears are returned.
 */
public class UniformClipRecipe extends class_1852 {

    public UniformClipRecipe(class_7710 category) {
        super(category);
    }

    /**
     * Returns the unclipped clippable stack only when the grid holds exactly one such stack,
     * exactly one shears and nothing else. Uniform plus shears matches; two uniforms, two shears
     * or shears alone give empty. An already clipped uniform falls into the last branch and
     * rejects the grid.
     */
    private static class_1799 findUniform(class_9694 input) {
        class_1799 uniform = class_1799.field_8037;
        int shears = 0;
        for (int i = 0; i < input.method_59983(); i++) {
            class_1799 s = input.method_59984(i);
            if (s.method_7960()) continue;
            if (UniformClipping.isClippable(s) && !UniformClipping.isClipped(s)) {
                if (!uniform.method_7960()) return class_1799.field_8037; // Only one uniform can be clipped
                uniform = s;
            } else if (s.method_31574(class_1802.field_8868)) {
                shears++;
            } else {
                // Any other item rejects the recipe.
                return class_1799.field_8037;
            }
        }
        return shears == 1 ? uniform : class_1799.field_8037;
    }

    public boolean matches(class_9694 input, class_1937 level) {
        return !findUniform(input).method_7960();
    }

    public class_1799 assemble(class_9694 input, class_7225.class_7874 registries) {
        class_1799 uniform = findUniform(input);
        return uniform.method_7960() ? class_1799.field_8037
                : UniformClipping.withClipped(uniform, true);
    }

    public class_2371<class_1799> getRemainingItems(class_9694 input) {
        class_2371<class_1799> remaining = class_2371.method_10213(input.method_59983(), class_1799.field_8037);
        for (int i = 0; i < input.method_59983(); i++) {
            class_1799 s = input.method_59984(i);
            // Each shears slot gets a copy back, so the shears stay in the grid; all other slots
            // keep the empty default.
            if (s.method_31574(class_1802.field_8868)) {
                remaining.set(i, s.method_7972());
            }
        }
        return remaining;
    }

    @Override
    public boolean method_8113(int width, int height) {
        // Two slots are needed for a uniform plus shears: a 2 by 1 grid gives 2 and passes, while
        // 1 by 1 gives 1 and fails.
        return width * height >= 2;
    }

    @Override
    public class_1865<?> method_8119() {
        return DannysAot.UNIFORM_CLIP_SERIALIZER;
    }

    public class_2371 method_8111(class_9695 input) {
        return getRemainingItems((class_9694) input);
    }

    public class_1799 method_8116(class_9695 input, class_7225.class_7874 registries) {
        return assemble((class_9694) input, registries);
    }

    public boolean method_8115(class_9695 input, class_1937 level) {
        return matches((class_9694) input, level);
    }
}
