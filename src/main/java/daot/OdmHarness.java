package daot;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

/**
 * Gear accessors for the wearable ODM system. The wearer is whoever has an {@link
 * ODMHarnessItem} in their leg slot. That stack carries the stored gear stack in the {@link
 * DannysAot#ODM_HARNESS_GEAR} component.
 */
public final class OdmHarness {

    private OdmHarness() {}

    /** The {@link ODMHarnessItem} the entity wears in the leg slot, or an empty stack. */
    public static class_1799 getHarness(class_1309 entity) {
        // A null entity gets the shared empty stack, so callers never see null.
        if (entity == null) return class_1799.field_8037;
        class_1799 legs = entity.method_6118(class_1304.field_6172);
        // Anything other than a harness in the leg slot counts as no harness.
        return legs.method_7909() instanceof ODMHarnessItem ? legs : class_1799.field_8037;
    }

    public static boolean hasHarness(class_1309 entity) {
        return !getHarness(entity).method_7960();
    }

    /** The gear stack stored in the wearer's harness, or empty. */
    public static class_1799 getGear(class_1309 entity) {
        // Goes through getHarness, so a null or unharnessed entity yields an empty stack and never
        // null.
        return getGear(getHarness(entity));
    }

    /** The gear stack stored in a {@link ODMHarnessItem} stack, or empty. */
    public static class_1799 getGear(class_1799 harness) {
        // An empty harness stack always reports no gear, even if a component is present.
        if (harness.method_7960()) return class_1799.field_8037;
        class_1799 gear = harness.method_57824(DannysAot.ODM_HARNESS_GEAR);
        return gear == null ? class_1799.field_8037 : gear;
    }

    /** Store (or clear) the gear stack on a {@link ODMHarnessItem} stack. */
    public static void setGear(class_1799 harness, class_1799 gear) {
        // Writing to an empty stack is skipped, so nothing is stored on it.
        if (harness.method_7960()) return;
        // A null or empty gear stack removes the component rather than storing an empty stack.
        if (gear == null || gear.method_7960()) {
            harness.method_57381(DannysAot.ODM_HARNESS_GEAR);
        } else {
            harness.method_57379(DannysAot.ODM_HARNESS_GEAR, gear);
        }
    }

    public static boolean isGear(class_1799 stack) {
        // Empty stacks are rejected before the item is checked.
        return !stack.method_7960() && DannysAot.isODMGear(stack.method_7909());
    }
}
