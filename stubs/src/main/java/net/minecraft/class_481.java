// Stand-in for Minecraft's CreativeInventoryScreen (class_481): the creative screen, its handler and the slot wrapper.
package net.minecraft;

public class class_481 extends class_465<class_481.class_483> {
    private class_1761 selectedTab;

    /** Never opened here: the screen is a mixin target only. */
    private class_481() {
        super(null, null, null);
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
        private class_483() {
            super(null, 0);
        }
    }

    /** CreativeSlot: a slot standing in for another one. */
    static class class_484 extends class_1735 {
        class_1735 field_2898;

        private class_484() {
            super(null, 0, 0, 0);
        }
    }
}
