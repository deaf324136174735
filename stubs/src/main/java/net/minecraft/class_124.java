// Stand-in for Minecraft's Formatting (class_124): the chat colours and styles the mod uses.
package net.minecraft;

/**
 * Fewer constants than the game's Formatting, so values() and ordinal() differ from it.
 */
public enum class_124 {
    field_1063('8', 0x555555),
    field_1065('6', 0xFFAA00),
    field_1080('7', 0xAAAAAA),
    field_1060('a', 0x55FF55),
    field_1075('b', 0x55FFFF),
    field_1061('c', 0xFF5555),
    field_1076('d', 0xFF55FF),
    field_1054('e', 0xFFFF55),
    field_1068('f', 0xFFFFFF),
    field_1067('l', null),
    field_1056('o', null);

    private final char code;
    private final Integer colorValue;

    class_124(char code, Integer colorValue) {
        this.code = code;
        this.colorValue = colorValue;
    }

    public boolean method_543() {
        return colorValue != null;
    }

    public Integer method_532() {
        return colorValue;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
