// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): rows of nine container slots above the player's slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        // Minecraft checks the inventory holds rows times nine slots and calls its onOpen; this
        // stub does neither.
        super(type, syncId);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < 9; c++) {
                method_7621(new class_1735(inventory, c + r * 9, 8 + c * 18, 18 + r * 18));
            }
        }
        int top = 18 + rows * 18 + 13;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                method_7621(new class_1735(playerInventory, c + r * 9 + 9, 8 + c * 18, top + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            method_7621(new class_1735(playerInventory, c, 8 + c * 18, top + 58));
        }
    }

    public static class_1707 method_19247(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(class_3917.GENERIC_9X6, syncId, playerInventory, inventory, 6);
    }
}
