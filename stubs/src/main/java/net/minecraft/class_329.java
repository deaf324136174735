// Stand-in for Minecraft's InGameHud (class_329): only the heart drawing the mod hooks into.
package net.minecraft;

public class class_329 {
    /** Draws one 9x9 heart sprite from the hud/heart/ sprites, chosen by the flags. */
    private void method_37299(class_332 context, class_6411 type, int x, int y, boolean hardcore, boolean blinking, boolean half) {
        // The heart type is ignored here, unlike the game's.
        String path = "hud/heart/" + (hardcore ? "hardcore_" : "") + (half ? "half" : "full") + (blinking ? "_blinking" : "");
        context.method_52706(class_2960.method_60656(path), x, y, 9, 9);
    }

    /** HeartType: the mod names none of the kinds of heart. */
    public enum class_6411 {
    }
}
