// Stand-in for Minecraft's Text (class_2561): a literal or translatable string with a style and siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    static class_5250 method_43473() {
        return new class_5250("", false);
    }

    static class_5250 method_43470(String string) {
        return new class_5250(string, false);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }

    class_2583 method_10866();

    List<class_2561> method_10855();

    /** The literal string, or the key of a translatable text, without its siblings. */
    String standInContent();

    /** The literal, or the translation key, followed by the strings of the siblings. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(standInContent());
        for (class_2561 sibling : method_10855()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    default class_5250 method_27661() {
        class_5250 copy = new class_5250(standInContent(), this instanceof class_5250 m && m.standInTranslatable());
        copy.method_10862(method_10866());
        method_10855().forEach(copy::method_10852);
        return copy;
    }
}
