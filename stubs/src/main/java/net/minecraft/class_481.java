// Stand-in for Minecraft's CreativeInventoryScreen (class_481): the creative screen, its handler and the slot wrapper.
package net.minecraft;

public class class_481 extends class_465<class_481.class_483> {
    private class_1761 selectedTab;

    public class_481(class_746 player) {
        super(new class_483(player), player.method_31548(), class_2561.method_43473());
    }

    /** Selects the tab; the stand-in does not refill the handler's slots for it. */
    private void method_2466(class_1761 tab) {
        this.selectedTab = tab;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }

    @Override
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
    }

    /** CreativeScreenHandler: the creative screen's handler, holding the cursor stack. */
    public static class class_483 extends class_1703 {
        public class_483(class_1657 player) {
            super(null, 0);
        }
    }

    /** CreativeSlot: a slot standing in for another one. */
    static class class_484 extends class_1735 {
        final class_1735 field_2898;

        public class_484(class_1735 slot, int invSlot, int x, int y) {
            super(slot.field_7871, invSlot, x, y);
            this.field_2898 = slot;
        }
    }
}
