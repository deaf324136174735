// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a sound played once at a place, or everywhere for master sounds.
package net.minecraft;

public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, double x, double y, double z) {
        super(sound, category);
        this.field_5442 = volume;
        this.field_5441 = pitch;
        this.field_5439 = x;
        this.field_5450 = y;
        this.field_5449 = z;
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return method_4757(sound.comp_349(), pitch, 1.0F);
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        // The game's master sounds are also relative with no attenuation; this stub only places
        // them at the origin.
        return new class_1109(sound, class_3419.field_15250, volume, pitch, 0.0, 0.0, 0.0);
    }
}
