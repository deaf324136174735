// Stand-in for Minecraft's InventoryScreen (class_490): the player's own inventory screen.
package net.minecraft;

public class class_490 extends class_465<class_1723> {
    /** Never opened here: the screen is a mixin target only. */
    private class_490() {
        super(null, null, null);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
