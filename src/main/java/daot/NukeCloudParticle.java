/*
 * Client-side billboard particle for the nuke's cloud whose Mode sets size, lifetime, buoyancy,
 * drag, peak opacity and colour at birth. Each tick it moves, damps its speed, spins, then
 * recomputes colour, size and alpha from the fraction of life used, and picks the sprite frame for
 * its age. Provider carries one sprite set and mode, so each registered particle type gets its own
 * mode.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * The nuke's cloud. One particle class, five modes; the mode picks size,
 * lifetime, drift and colour.
 */
@Environment(EnvType.CLIENT)
public class NukeCloudParticle extends class_4003 {

    /**
     * Each constant selects a constructor preset; SMOKE_SCREEN is reached through the default
     * branch.
     */
    @Environment(EnvType.CLIENT)

    public enum Mode { SMOKE, FIRE, DUST, STEAM, SMOKE_SCREEN }

    /**
     * Ticks over which alpha ramps from zero to maxAlpha.
     */
    private static final int FADE_IN_TICKS = 4;

    /**
     * Kept so the sprite frame can be reselected by age on every tick.
     */
    private final class_4002 sprites;
    private final Mode mode;
    private final float maxAlpha;
    /**
     * Size at birth; ticks grow or shrink from this, never from the current size.
     */
    private final float baseSize;

    protected NukeCloudParticle(class_638 level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed,
                                class_4002 sprites, Mode mode) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.mode = mode;
        field_3862 = false; // drifts through terrain: no collision
        // Lifetimes come from a base plus a random offset below the bound, e.g. SMOKE lives 390 to
        // 719 ticks, FIRE 78 to 131, STEAM 30 to 49. Negative gravity values make the particle
        // rise.
        switch (mode) {
            case SMOKE -> {
                baseSize = 11.0F + field_3840.method_43057() * 11F;
                field_3847 = 390 + field_3840.method_43048(330);
                field_3844 = -0.018F;
                field_28786 = 0.94F;
                maxAlpha = 0.9F;
                field_3861 = 0.16F; field_3842 = 0.15F; field_3859 = 0.14F;
            }
            case FIRE -> {
                baseSize = 7.0F + field_3840.method_43057() * 7F;
                field_3847 = 78 + field_3840.method_43048(54);
                field_3844 = -0.03F; // buoyant
                field_28786 = 0.90F;
                maxAlpha = 1.0F;
                field_3861 = 1.0F; field_3842 = 0.6F; field_3859 = 0.16F;
            }
            case DUST -> {
                baseSize = 8.0F + field_3840.method_43057() * 8F;
                field_3847 = 330 + field_3840.method_43048(210);
                field_3844 = 0.008F;
                field_28786 = 0.93F;
                maxAlpha = 0.8F;
                field_3861 = 0.52F; field_3842 = 0.43F; field_3859 = 0.31F;
            }
            case STEAM -> {
                baseSize = 2.0F + field_3840.method_43057() * 1.2F;
                field_3847 = 30 + field_3840.method_43048(20);
                field_3844 = -0.02F;
                field_28786 = 0.96F;
                maxAlpha = 0.5F;
                field_3861 = field_3842 = field_3859 = 1.0F;
            }
            default -> { // SMOKE_SCREEN
                baseSize = 2.5F + field_3840.method_43057() * 1.5F;
                field_3847 = 50 + field_3840.method_43048(30);
                field_3844 = -0.02F;
                field_28786 = 0.96F;
                maxAlpha = 1.0F;
                field_3861 = field_3842 = field_3859 = 1.0F;
            }
        }
        // These assignments replace the velocity the base constructor set; the other modes halve
        // it, and SMOKE and FIRE add 0.02 upward.
        if (mode == Mode.STEAM || mode == Mode.SMOKE_SCREEN) {
            // Keep the full given speed, plus a small extra rise.
            field_3852 = xSpeed;
            field_3869 = ySpeed + 0.04;
            field_3850 = zSpeed;
        } else {
            field_3852 = xSpeed * 0.5;
            field_3869 = ySpeed * 0.5 + (mode == Mode.DUST ? 0.0 : 0.02);
            field_3850 = zSpeed * 0.5;
        }
        field_17867 = baseSize;
        field_3841 = 0.0F;
        // Random start angle; the previous angle is set equal so the first frame does not
        // interpolate a spin.
        field_3839 = field_3840.method_43057() * (float) Math.PI * 2;
        field_3857 = field_3839;
        method_18142(sprites);
    }

    @Override
    public void method_3070() {
        // Previous position and angle are copied first so rendering can interpolate between this
        // tick and the last.
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        field_3857 = field_3839;
        // The post-increment means the particle lives exactly its lifetime in ticks; on the last
        // tick life01 reaches 1.
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        // With FIRE's gravity of -0.03, each tick adds 0.0012 upward before drag.
        field_3869 -= 0.04 * field_3844;
        method_3069(field_3852, field_3869, field_3850);
        field_3852 *= field_28786;
        field_3869 *= field_28786;
        field_3850 *= field_28786;
        // Fire spins 0.02 radians per tick, the rest 0.006.
        field_3839 += mode == Mode.FIRE ? 0.02F : 0.006F;

        // Fraction of life used; at 0.5 a fire particle has red 0.675, green 0.345 and blue 0.08.
        float life01 = (float) field_3866 / field_3847;
        if (mode == Mode.FIRE) {
            // Cool through the colors as it ages: hot core -> orange -> dead.
            field_3842 = 0.6F * (1 - life01 * 0.85F);
            field_3859 = 0.16F * (1 - life01);
            field_3861 = 1.0F - life01 * 0.65F;
        }
        if (mode == Mode.FIRE) {
            // Fire shrinks as it cools; smoke/steam/dust billow.
            field_17867 = baseSize * (1.0F - life01 * 0.4F);
        } else {
            // Non-fire particles reach 1.6 times baseSize at death; fire ends at 0.6 times.
            field_17867 = baseSize * (1.0F + life01 * 0.6F);
        }
        // Age is already at least 1 here, so the first tick shows a quarter of maxAlpha.
        if (field_3866 < FADE_IN_TICKS) {
            field_3841 = maxAlpha * (field_3866 / (float) FADE_IN_TICKS);
        } else if (life01 > 0.66F) {
            // Linear fade over the last 34% of life, e.g. at life01 0.83 alpha is half of
            // maxAlpha, reaching 0 at 1.
            field_3841 = maxAlpha * (1.0F - (life01 - 0.66F) / 0.34F);
        } else {
            field_3841 = maxAlpha;
        }
        method_18142(sprites);
    }

    @Override
    public class_3999 method_18122() {
        // Translucent sheet, so the alpha fades are drawn.
        return class_3999.field_17829;
    }

    @Environment(EnvType.CLIENT)
    public static class Provider implements class_707<class_2400> {
        private final class_4002 sprites;
        private final Mode mode;

        public Provider(class_4002 sprites, Mode mode) {
            this.sprites = sprites;
            this.mode = mode;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 level,
                                    double x, double y, double z,
                                    double xSpeed, double ySpeed, double zSpeed) {
            // The particle type argument is ignored; the stored mode alone decides the behaviour.
            return new NukeCloudParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, mode);
        }
    }
}
