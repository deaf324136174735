// Stand-in for Minecraft's Mouse (class_312): the window's cursor callback, and the cursor movement since the last turn of the player.
package net.minecraft;

public class class_312 {
    private double field_1795;
    private double field_1794;
    private double field_1789;
    private double field_1787;

    /** A cursor event: the movement since the last position adds to the deltas. */
    public void method_1600(long window, double x, double y) {
        field_1789 += x - field_1795;
        field_1787 += y - field_1794;
        field_1795 = x;
        field_1794 = y;
    }

    /** Turns the client player by the movement (0.15 degrees per unit, pitch kept within 90), then uses it up. */
    public void method_1606(double timeDelta) {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) {
            // Skips the game's sensitivity scaling and cursor-lock check.
            player.method_36456(player.method_36454() + (float) (field_1789 * 0.15));
            player.method_36457(Math.max(-90.0F, Math.min(90.0F, player.method_36455() + (float) (field_1787 * 0.15))));
        }
        field_1789 = 0.0;
        field_1787 = 0.0;
    }
}
