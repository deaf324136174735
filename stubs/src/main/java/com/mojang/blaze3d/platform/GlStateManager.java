// Stand-in for Minecraft's GlStateManager (com.mojang.blaze3d): GL calls do nothing.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static void _viewport(int x, int y, int width, int height) {
    }

    /**
     * Only two of the real blend factor constants exist here.
     */
    public enum class_4534 {
        ZERO, ONE_MINUS_SRC_COLOR
    }

    public enum class_4535 {
        ONE, ONE_MINUS_DST_COLOR
    }
}
