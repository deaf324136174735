// Stand-in for Minecraft's BlockSoundGroup (class_2498): the sounds of a block, only the groups the mod uses.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11544 = new class_2498(1.0F, 1.0F);
    public static final class_2498 field_11537 = new class_2498(1.0F, 1.0F);
    private final float volume;
    private final float pitch;

    /**
     * Holds no sounds, unlike Minecraft's group, which carries break, step, place, hit and fall
     * sounds.
     */
    public class_2498(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
