// Stand-in for Minecraft's DrawContext (class_332): a matrix stack and the scaled window size; drawing does nothing.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();

    public class_332(class_310 client) {
        this.client = client;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    /**
     * This flush and the drawing methods below have empty bodies, so nothing is filled, drawn or
     * flushed, unlike the game's DrawContext, which writes every call into its render buffers.
     */
    public void method_51452() {
    }

    public void method_51422(float red, float green, float blue, float alpha) {
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
    }

    public void method_52706(class_2960 texture, int x, int y, int width, int height) {
    }

    public void method_51437(class_327 textRenderer, List<class_2561> text, Optional<?> data, int x, int y) {
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
    }

    /** Draws nothing; returns the x just past the text, as the real draw does. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return x + textRenderer.method_27525(text) + (shadow ? 1 : 0);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return x + textRenderer.method_1727(text.toString()) + (shadow ? 1 : 0);
    }
}
