// Stand-in for Minecraft's RenderSystem (com.mojang.blaze3d): GL state calls do nothing; only values read back are held.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_5944;
import org.joml.Matrix4f;

public class RenderSystem {
    private static final Matrix4f projectionMatrix = new Matrix4f();
    private static float shaderFogStart;

    public static void activeTexture(int texture) {
    }

    public static void bindTexture(int texture) {
    }

    public static void blendFuncSeparate(GlStateManager.class_4535 srcRgb, GlStateManager.class_4534 dstRgb,
                                         GlStateManager.class_4535 srcAlpha, GlStateManager.class_4534 dstAlpha) {
    }

    public static void clear(int mask, boolean getError) {
    }

    public static void clearColor(float r, float g, float b, float a) {
    }

    public static void colorMask(boolean r, boolean g, boolean b, boolean a) {
    }

    public static void defaultBlendFunc() {
    }

    public static void depthFunc(int func) {
    }

    public static void depthMask(boolean mask) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    /**
     * Always the same Matrix4f, identity unless a caller changes it, since this stub has no
     * setter; in Minecraft it holds the projection the game sets for each frame.
     */
    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static void setShader(Supplier<class_5944> program) {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static void setShaderTexture(int unit, class_2960 id) {
    }
}
