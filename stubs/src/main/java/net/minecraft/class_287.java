// Stand-in for Minecraft's BufferBuilder (class_287): counts the vertices fed to it; nothing is uploaded.
package net.minecraft;

public class class_287 implements class_4588 {
    private int vertexCount;

    public class_287(class_293.class_5596 drawMode, class_293 format) {
    }

    /**
     * Only the vertex count is kept; colour, texture, light and normal values are dropped, unlike
     * the game's builder.
     */
    @Override
    public class_4588 method_22912(float x, float y, float z) {
        vertexCount++;
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        return this;
    }

    /** The built buffer, or null when no vertex was fed. */
    public class_9801 method_60794() {
        if (vertexCount == 0) {
            return null;
        }
        vertexCount = 0;
        return new class_9801();
    }
}
