// Stand-in for Minecraft's Sprite (class_1058): a named image in an atlas; nothing is uploaded.
package net.minecraft;

public class class_1058 {
    private final class_2960 atlasId;
    private final class_2960 id;

    public class_1058(class_2960 atlasId, class_2960 id) {
        this.atlasId = atlasId;
        this.id = id;
    }

    @Override
    public String toString() {
        return "Sprite{" + id + " in " + atlasId + "}";
    }
}
