// Stand-in for Minecraft's AbstractSoundInstance (class_1102): a sound's volume, pitch and position.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected boolean field_5446;

    /**
     * The sound and category are dropped here, while the game keeps both.
     */
    protected class_1102(class_3414 sound, class_3419 category) {
    }
}
