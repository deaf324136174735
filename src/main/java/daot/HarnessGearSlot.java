/*
 * Menu slot that accepts only stacks OdmHarness.isGear allows and holds one item. It is enabled
 * and takeable only while the slot's owner wears a harness.
 */
package daot;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * Single-slot menu slot for ODM gear only.
 */
public class HarnessGearSlot extends class_1735 {
    private final class_1657 player;

    public HarnessGearSlot(class_1263 container, int index, int x, int y, class_1657 player) {
        super(container, index, x, y);
        this.player = player;
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        return OdmHarness.isGear(stack);
    }

    /**
     * who is not consulted; the check uses the player passed to the constructor.
     */
    public boolean method_7674(class_1657 who) {
        return OdmHarness.hasHarness(player);
    }

    @Override
    public boolean method_7682() {
        return OdmHarness.hasHarness(player);
    }

    public int method_7675() {
        return 1;
    }
}
