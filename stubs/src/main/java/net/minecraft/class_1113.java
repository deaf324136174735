// Stand-in for Minecraft's SoundInstance (class_1113): a sound with its id, category, volume and pitch.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();

    class_3419 method_4774();

    float method_4781();

    float method_4782();
}
