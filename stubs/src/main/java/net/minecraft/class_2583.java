// Stand-in for Minecraft's Style (class_2583): colour, bold and italic of a text, only what the mod uses.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null);
    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;

    private class_2583(class_5251 color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic);
    }

    public class_2583 method_10977(class_124 color) {
        return method_27703(color == null || !color.method_543() ? null : class_5251.method_27717(color.method_532()));
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic);
    }

    public class_2583 method_27706(class_124 formatting) {
        if (formatting.method_543()) {
            return method_10977(formatting);
        }
        return formatting == class_124.field_1067 ? method_10982(true) : method_10978(true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
                && Objects.equals(s.italic, italic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }
}
