package daot;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

/** Which variant of a uniform's model is drawn. */
public final class UniformSkin {
    private UniformSkin() {}

    /** The titan variant is drawn for a uniform carrying the TITAN skin, whoever wears it. */
    public static boolean useTitan(class_1309 wearer, class_1799 stack) {
        // The wearer is never consulted. Comparing from the constant keeps a null skin value false
        // instead of throwing.
        return "TITAN".equals(stack.method_57824(DannysAot.UNIFORM_SKIN));
    }
}
