/*
 * Holds the shared clipping rules: which four uniform items can be clipped, how the clipped flag
 * is read from the CLIPPED component, how a one-item copy is made, and the tooltip line for
 * clipped stacks.
 */
package daot;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/** Shared predicates/components for clipping uniforms. */
public final class UniformClipping {
    private UniformClipping() {}

    public static boolean isClippable(class_1799 stack) {
        class_1792 item = stack.method_7909();
        return item == DannysAot.UNIFORM
                || item == DannysAot.GARRISON_UNIFORM
                || item == DannysAot.SCOUT_UNIFORM
                || item == DannysAot.MILITARY_POLICE_UNIFORM;
    }

    public static boolean isClipped(class_1799 stack) {
        // Boolean.TRUE.equals treats a missing component as false instead of failing on null.
        return Boolean.TRUE.equals(stack.method_57824(DannysAot.CLIPPED));
    }

    /** Single-item copy with the clipped marker set, or the data component removed when not clipped. */
    public static class_1799 withClipped(
            class_1799 stack, boolean clipped) {
        class_1799 result = stack.method_7972();
        // Count is forced to 1, so a larger input stack still yields one item; unclipping removes
        // the component rather than storing false.
        result.method_7939(1);
        if (clipped) result.method_57379(DannysAot.CLIPPED, true);
        else result.method_57381(DannysAot.CLIPPED);
        return result;
    }

    public static void appendClippedTooltip(class_1799 stack,
                                            List<class_2561> tooltip) {
        if (isClipped(stack)) {
            tooltip.add(class_2561.method_43470("Clipped")
                    .method_27692(class_124.field_1080));
        }
    }
}
