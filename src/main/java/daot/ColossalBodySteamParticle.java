/*
 * Runs a client-side particle that rises, grows and fades over a randomized lifetime, and a nested
 * Provider builds each instance from a shared sprite set. The constructor randomizes baseSize, the
 * lifetime field_3847 and the start angle field_3839. method_3070 then runs once per tick: it ends
 * the particle when its age reaches field_3847, or else pushes it upward, moves it, damps all
 * three speeds by field_28786, and sets its size and field_3841.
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

@Environment(EnvType.CLIENT)
public class ColossalBodySteamParticle extends class_4003 {
    private static final int FADE_IN_TICKS = 5;
    private final class_4002 sprites;
    private final float maxAlpha;
    private final float baseSize;

    protected ColossalBodySteamParticle(class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, class_4002 sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.field_3862 = false;

        this.baseSize = 2.4F + (this.field_3840.method_43057() * 1.6F);
        // The lifetime is at least 60 ticks, plus a random offset from method_43048(50).
        this.field_3847 = 60 + this.field_3840.method_43048(50);
        this.maxAlpha = 0.32F;

        this.field_28786 = 0.98F;
        this.field_3861 = 1.0F;
        this.field_3842 = 1.0F;
        this.field_3859 = 1.0F;

        this.field_3852 = xSpeed;
        this.field_3869 = ySpeed;
        this.field_3850 = zSpeed;

        this.field_17867 = this.baseSize;
        this.field_3841 = 0.0F;
        this.field_3839 = this.field_3840.method_43057() * 6.2831855F;
        // Matching field_3857 to field_3839 here gives the first tick the same start and end
        // angle, as method_3070 also does at its start.
        this.field_3857 = this.field_3839;
        this.method_18142(sprites);
    }

    @Override
    public void method_3070() {
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;
        this.field_3857 = this.field_3839;

        // The age is compared before it is incremented, so removal happens on the call where the
        // stored age already equals field_3847.
        if (this.field_3866++ >= this.field_3847) {
            this.method_3085();
            return;
        }

        float lifeT = (float)this.field_3866 / (float)this.field_3847;
        // Steam rises slowly and drifts with damped velocity
        this.field_3869 += 0.012D;
        this.method_3069(this.field_3852, this.field_3869, this.field_3850);
        this.field_3852 *= (double)this.field_28786;
        this.field_3869 *= (double)this.field_28786;
        this.field_3850 *= (double)this.field_28786;
        this.field_3839 += 0.004F;
        // Size grows linearly with lifeT and ends at 1.5 times baseSize, so a 3.0 base reaches
        // 4.5.
        this.field_17867 = this.baseSize * (1.0F + lifeT * 0.5F);

        // Fade in over the first ticks, hold, then fade out over the last third of life
        if (this.field_3866 < FADE_IN_TICKS) {
            // With a ramp of 5, ages 1 to 4 give 0.064, 0.128, 0.192 and 0.256.
            this.field_3841 = this.maxAlpha * ((float)this.field_3866 / (float)FADE_IN_TICKS);
        } else if (lifeT > 0.66F) {
            // At lifeT 0.83 the factor is 0.5, giving 0.16, and at lifeT 1.0 it reaches 0.
            this.field_3841 = this.maxAlpha * (1.0F - ((lifeT - 0.66F) / 0.34F));
        } else {
            this.field_3841 = this.maxAlpha;
        }

        this.method_18142(this.sprites);
    }

    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Environment(EnvType.CLIENT)
    public static class Provider implements class_707<class_2400> {
        private final class_4002 sprites;

        public Provider(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ColossalBodySteamParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
