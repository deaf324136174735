// Stand-in for Minecraft's PlayerScreenHandler (class_1723): the player's own inventory screen.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        // Lacks Minecraft's crafting and armour slots.
        super(null, 0);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                method_7621(new class_1735(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            method_7621(new class_1735(inventory, c, 8 + c * 18, 142));
        }
        // The off hand is inventory index 40.
        method_7621(new class_1735(inventory, 40, 77, 62));
    }
}
