// Stand-in for Minecraft's ScreenHandler (class_1703): the slots of an open screen and the cursor stack.
package net.minecraft;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private final class_3917<?> type;
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void method_34254(class_1799 stack) {
        this.cursorStack = stack;
    }

    /** Of the slot actions only the swap with a hotbar slot (the button) is rebuilt. */
    public void method_30010(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (actionType == class_1713.field_7791 && slotIndex >= 0 && slotIndex < field_7761.size()) {
            class_1735 slot = field_7761.get(slotIndex);
            class_1661 inventory = player.method_31548();
            class_1799 hotbar = inventory.method_5438(button);
            class_1799 inSlot = slot.method_7677();
            if ((hotbar.method_7960() || slot.method_7680(hotbar)) && slot.method_7674(player)) {
                inventory.method_5447(button, inSlot);
                slot.method_7673(hotbar);
            }
        }
    }
}
