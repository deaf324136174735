/*
 * Special crafting recipe that turns a clipped, clippable armor piece back into an unclipped one
 * when it is crafted with a single wool. findClippedUniform does all the validation, and matches
 * only checks that its result is not empty. assemble returns the found piece passed through
 * UniformClipping.withClipped with false. The two methods that take class_9695 cast their input
 * through Object and delegate to assemble and matches.
 */
package daot;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_9694;
import net.minecraft.class_9695;

public class UniformUnclipRecipe extends class_1852 {
    public UniformUnclipRecipe(class_7710 category) {
        super(category);
    }

    // The clippable armor piece carrying the "clipped" flag, or empty if the grid isn't a valid
    // unclipping recipe. Valid: exactly one clipped clippable piece plus exactly one wool,
    // and nothing else.
    private static class_1799 findClippedUniform(class_9694 input) {
        class_1799 uniform = class_1799.field_8037;
        int wool = 0;
        for (int i = 0; i < input.method_59983(); i++) {
            class_1799 s = input.method_59984(i);
            if (s.method_7960()) continue;
            if (UniformClipping.isClippable(s) && UniformClipping.isClipped(s)) {
                // A second clipped piece makes the grid invalid at once. For example, two clipped
                // pieces plus one wool yields empty.
                if (!uniform.method_7960()) return class_1799.field_8037;
                uniform = s;
            } else if (s.method_31574(class_1802.field_19044)) {
                wool++;
            } else {
                return class_1799.field_8037;
            }
        }
        // Wool is counted rather than checked on the spot, so zero or two wool fail here. One
        // clipped piece plus one wool returns that piece.
        return wool == 1 ? uniform : class_1799.field_8037;
    }

    public boolean matches(class_9694 input, class_1937 world) {
        return !findClippedUniform(input).method_7960();
    }

    public class_1799 assemble(class_9694 input, class_7225.class_7874 registries) {
        class_1799 uniform = findClippedUniform(input);
        return uniform.method_7960() ? class_1799.field_8037
                : UniformClipping.withClipped(uniform, false);
    }

    @Override
    public boolean method_8113(int width, int height) {
        // The grid needs room for both ingredients: 1×2 gives 2 and fits, while 1×1 gives 1 and
        // does not.
        return width * height >= 2;
    }

    @Override
    public class_1865<?> method_8119() {
        return DannysAot.UNIFORM_UNCLIP_SERIALIZER;
    }

    public class_1799 method_8116(class_9695 input, class_7225.class_7874 registries) {
        return assemble((class_9694) (Object) input, registries);
    }

    public boolean method_8115(class_9695 input, class_1937 world) {
        return matches((class_9694) (Object) input, world);
    }
}
