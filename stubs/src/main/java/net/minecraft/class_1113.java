// Stand-in for Minecraft's SoundInstance (class_1113): a sound.
package net.minecraft;

public interface class_1113 {
}
