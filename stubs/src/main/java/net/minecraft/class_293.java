// Stand-in for Minecraft's VertexFormat (class_293): a named format and its draw modes.
package net.minecraft;

public class class_293 {
    private final String name;

    class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** DrawMode: the mod uses triangles and quads. */
    public enum class_5596 {
        field_27379(3),
        field_27382(4);

        public final int standInVertexCount;

        class_5596(int vertexCount) {
            this.standInVertexCount = vertexCount;
        }
    }
}
