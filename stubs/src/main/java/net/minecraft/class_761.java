// Stand-in for Minecraft's WorldRenderer (class_761): the stand-in world holds no light data, so every place is fully lit.
package net.minecraft;

public class class_761 {
    /** Packed light: sky light 15 and block light 15. */
    public static int method_23794(class_1920 world, class_2338 pos) {
        // Always 15728880 (0xF000F0).
        return 15 << 20 | 15 << 4;
    }
}
