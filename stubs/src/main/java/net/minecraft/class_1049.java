// Stand-in for Minecraft's ResourceTexture (class_1049): a texture read from a resource; reading is not done.
package net.minecraft;

public class class_1049 extends class_1044 {
    protected final class_2960 field_5224;

    public class_1049(class_2960 location) {
        this.field_5224 = location;
    }
}
