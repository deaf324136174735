package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_746;

/**
 * A looping sound at a fixed spot that fades in to its volume, fades out over its fade-out time
 * once asked to and then stops; it also stops when the listener is farther than its range.
 */
@Environment(EnvType.CLIENT)
public class FadingLoopSound extends class_1101 {
    private final float fullVolume;
    private final float fadeInStep;
    private final float fadeOutStep;
    private final double range;
    private float level;
    private boolean fadingOut;

    /** Fade times are in seconds, the range in blocks. */
    public FadingLoopSound(class_3414 sound, class_3419 category, float volume, float pitch, double x, double y, double z,
                           float fadeInSeconds, float fadeOutSeconds, double range) {
        super(sound, category);
        this.fullVolume = volume;
        this.fadeInStep = 1f / Math.max(1f, fadeInSeconds * 20f);
        this.fadeOutStep = 1f / Math.max(1f, fadeOutSeconds * 20f);
        this.range = range;
        this.field_5441 = pitch;
        this.field_5439 = x;
        this.field_5450 = y;
        this.field_5449 = z;
        this.field_5446 = true;
        this.field_5442 = 0f;
    }

    /** Starts fading out; the sound stops once silent. */
    public void fadeOut() {
        fadingOut = true;
    }

    /** Stops a running fade-out, so the sound eases back to full. */
    public void cancelFadeOut() {
        fadingOut = false;
    }

    @Override
    public void method_16896() {
        class_746 listener = class_310.method_1551().field_1724;
        if (listener == null || listener.method_5649(field_5439, field_5450, field_5449) > range * range) {
            method_24876();
            return;
        }
        level = fadingOut ? level - fadeOutStep : Math.min(1f, level + fadeInStep);
        if (level <= 0f) {
            method_24876();
            return;
        }
        field_5442 = fullVolume * level;
    }
}
