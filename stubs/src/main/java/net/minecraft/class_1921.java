// Stand-in for Minecraft's RenderLayer (class_1921): a named layer with its texture; nothing is drawn.
package net.minecraft;

import java.util.Objects;

public class class_1921 {
    private final String name;
    private final class_2960 texture;

    protected class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921("entity_cutout_no_cull", texture);
    }

    public static class_1921 method_23572(class_2960 texture) {
        return new class_1921("entity_solid", texture);
    }

    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent", texture);
    }

    public static class_1921 method_23593() {
        return new class_1921("lightning", null);
    }

    public static class_1921 method_49042() {
        return new class_1921("debug_quads", null);
    }

    class_293.class_5596 standInDrawMode() {
        return class_293.class_5596.field_27382;
    }

    /**
     * Same vertex format for every layer here; in Minecraft the lightning layer uses a
     * position-color format unlike the entity layers.
     */
    class_293 standInFormat() {
        return class_290.field_1584;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1921 other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return name + (texture == null ? "" : "(" + texture + ")");
    }
}
