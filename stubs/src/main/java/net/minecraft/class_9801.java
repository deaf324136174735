// Stand-in for Minecraft's BuiltBuffer (class_9801): what a buffer builder built.
package net.minecraft;

public class class_9801 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final int vertexCount;

    public class_9801(class_293.class_5596 drawMode, class_293 format, int vertexCount) {
        this.drawMode = drawMode;
        this.format = format;
        this.vertexCount = vertexCount;
    }

    public class_293.class_5596 standInDrawMode() {
        return drawMode;
    }

    public class_293 standInFormat() {
        return format;
    }

    public int standInVertexCount() {
        return vertexCount;
    }
}
