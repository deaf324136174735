package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1060;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * A pulsing billboard flare drawn on its own particle sheet.
 *
 * <p>Life: {@value #GROW_TICKS}t grow, a slow {@value #PULSE_TICKS}t pulse, then
 * a linear {@value #FADE_TICKS}t fade, covering the 600-tick lifetime.</p>
 */
@Environment(EnvType.CLIENT)
public class FlareParticle extends class_4003 {

    public static final class_3999 FLARE_SHEET = new class_3999() {
        @Override
        public class_287 method_18130(class_289 tessirot, class_1060 texman) {
            // Returning null keeps the vanilla particle pass from building this sheet; the late
            // renderer draws it instead.
            return null;
        }

        @Override
        public String toString() {
            return "DAOT_FLARE_SHEET";
        }
    };

    private final class_4002 sprites;

    private static final int GROW_TICKS = 15;
    private static final int PULSE_TICKS = 530;
    private static final int FADE_TICKS = 55;

    private final double driftX;
    private final double driftY;
    private final double driftZ;

    private final float pulseOffset;
    private final float pulseSpeed;

    /** Minimum quad size per block of distance from the camera, so distant
     *  flares keep a visible footprint on screen. */
    private static final double MIN_ANGULAR_SIZE = 0.009;

    @Override
    protected int method_3068(float partialTick) {
        // Always fully lit.
        return 0xF000F0;
    }

    protected FlareParticle(class_638 level, double x, double y, double z,
                            double xa, double ya, double za, class_4002 sprites) {
        super(level, x, y, z, xa, ya, za);
        this.sprites = sprites;

        // 600 equals GROW_TICKS + PULSE_TICKS + FADE_TICKS (15 + 530 + 55); changing a phase
        // length needs this changed to match.
        this.field_3847 = 600;
        this.field_3862 = false;
        this.field_3844 = 0F;

        // Base quad size.
        this.field_17867 = 2.0F;

        // Small random drift, applied while pulsing and fading.
        this.driftX = (this.field_3840.method_43058() - 0.5) * 0.02;
        this.driftY = (this.field_3840.method_43058() - 0.5) * 0.01;
        this.driftZ = (this.field_3840.method_43058() - 0.5) * 0.02;

        // De-phase a group so they never breathe in lockstep; slow, living pulse.
        this.pulseOffset = this.field_3840.method_43057() * 6.2831855F;
        this.pulseSpeed = 0.12F + this.field_3840.method_43057() * 0.06F;

        this.field_3852 = 0;
        this.field_3869 = 0;
        this.field_3850 = 0;

        // Random starting rotation; it turns slowly each tick.
        this.field_3839 = this.field_3840.method_43057() * 6.2831855F;
        // Previous rotation equals current so the first frame does not interpolate from zero.
        this.field_3857 = this.field_3839;

        method_18141(sprites.method_18138(4, 4));
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // Store last tick's angle before advancing so rendering can interpolate rotation across
        // the tick.
        this.field_3857 = this.field_3839;
        this.field_3839 += 0.02F;

        int frame;
        if (this.field_3866 < GROW_TICKS) {
            // Grow in: step from frame 4 to frame 0 at full alpha.
            float grow = this.field_3866 / (float) (GROW_TICKS - 1);
            frame = 4 - Math.round(grow * 4);
            this.field_3841 = 1.0F;
        } else if (this.field_3866 < GROW_TICKS + PULSE_TICKS) {
            // Slow pulse: a sine drives frame, alpha and size, while the whole
            // flare gradually dims and shrinks over the phase.
            int t = this.field_3866 - GROW_TICKS;
            float fade = t / (float) PULSE_TICKS;
            float s = (float) Math.sin(this.field_3866 * this.pulseSpeed + this.pulseOffset);
            // A sine in -1 to 1 maps to frames 0 to 4.
            frame = 2 + Math.round(s * 2.0F);
            float base = 1.0F - fade * 0.5F;
            this.field_3841 = base + s * 0.15F;
            // Alpha falls from 1.0 to 0.5 over the pulse, plus or minus 0.15 of swing, kept within
            // 0.2 to 1.0.
            this.field_3841 = Math.max(0.2F, Math.min(1.0F, this.field_3841));
            float sizeMod = 1.0F + s * 0.25F;
            // Size swings plus or minus 25% and shrinks to 70% by the end of the pulse, for
            // example 2.0 × 1.25 × 0.7 = 1.75 at a peak late in the phase.
            this.field_17867 = 2.0F * sizeMod * (1.0F - fade * 0.3F);
            this.field_3852 = this.driftX;
            this.field_3869 = this.driftY;
            this.field_3850 = this.driftZ;
        } else {
            // Vanish: fade out linearly and shrink on the last frame.
            frame = 4;
            int fade = this.field_3866 - GROW_TICKS - PULSE_TICKS;
            float ff = fade / (float) FADE_TICKS;
            // Starts at 0.5 to continue from the pulse's final base alpha, reaching 0 at tick 600.
            this.field_3841 = 0.5F * (1.0F - ff);
            this.field_17867 = 2.0F * 0.7F * (1.0F - ff * 0.5F);
            this.field_3852 = this.driftX;
            this.field_3869 = this.driftY;
            this.field_3850 = this.driftZ;
        }

        // Keeps the frame index within the five sprites in case a phase computes outside 0 to 4.
        frame = Math.max(0, Math.min(4, frame));
        method_18141(sprites.method_18138(frame, 4));
    }

    /**
     * Keeps the quad at least {@link #MIN_ANGULAR_SIZE} per block of camera
     * distance, unless a size is forced for a clamped draw.
     */
    @Override
    public float method_18132(float partialTick) {
        // A pulled-in draw already scaled its size; applying the distance minimum again would undo
        // that scaling.
        if (!Float.isNaN(forcedQuadSize)) return forcedQuadSize;
        float base = super.method_18132(partialTick);
        class_4184 camera = class_310.method_1551().field_1773.method_19418();
        if (camera == null) return base;
        double dist = camera.method_19326().method_1022(new class_243(this.field_3874, this.field_3854, this.field_3871));
        // At 200 blocks the quad is at least 1.8 units.
        return Math.max(base, (float) (dist * MIN_ANGULAR_SIZE));
    }

    // Set while renderWithinFarPlane draws a flare pulled in from beyond maxDist.
    private float forcedQuadSize = Float.NaN;

    /**
     * Draws the flare; one farther than {@code maxDist} from the camera is
     * pulled in along its bearing to {@code maxDist}, with its size scaled by
     * the same factor.
     */
    public void renderWithinFarPlane(class_4588 buffer, class_4184 camera, float tickDelta, double maxDist) {
        class_243 cam = camera.method_19326();
        double px = class_3532.method_16436(tickDelta, this.field_3858, this.field_3874);
        double py = class_3532.method_16436(tickDelta, this.field_3838, this.field_3854);
        double pz = class_3532.method_16436(tickDelta, this.field_3856, this.field_3871);
        double dist = Math.sqrt((px - cam.field_1352) * (px - cam.field_1352)
                + (py - cam.field_1351) * (py - cam.field_1351)
                + (pz - cam.field_1350) * (pz - cam.field_1350));
        // Very near the camera the bearing is undefined, so such flares draw unchanged.
        if (dist <= maxDist || dist < 1e-3) {
            method_3074(buffer, camera, tickDelta);
            return;
        }

        // Same bearing, pulled in to the bound. Scale the rendered size down by
        // the same factor so on-screen footprint tracks true distance — without
        // this a clamped flare would read as the same size arbitrarily far away.
        double k = maxDist / dist;
        // Read the size before moving the particle, since the minimum size depends on its current
        // distance.
        float sizeAtTrueDist = method_18132(tickDelta);

        double ox = this.field_3874, oy = this.field_3854, oz = this.field_3871;
        double pox = this.field_3858, poy = this.field_3838, poz = this.field_3856;
        // Setting both current and previous positions makes the interpolation inside the draw give
        // exactly the clamped point.
        this.field_3874 = this.field_3858 = cam.field_1352 + (px - cam.field_1352) * k;
        this.field_3854 = this.field_3838 = cam.field_1351 + (py - cam.field_1351) * k;
        this.field_3871 = this.field_3856 = cam.field_1350 + (pz - cam.field_1350) * k;
        // For example, at 460 blocks with a bound of 230, k is 0.5 and a size of 4.14 is drawn as
        // 2.07.
        this.forcedQuadSize = sizeAtTrueDist * (float) k;
        try {
            method_3074(buffer, camera, tickDelta);
        } finally {
            // Restore the real positions and clear the forced size so ticking and later draws see
            // the true state.
            this.field_3874 = ox; this.field_3854 = oy; this.field_3871 = oz;
            this.field_3858 = pox; this.field_3838 = poy; this.field_3856 = poz;
            this.forcedQuadSize = Float.NaN;
        }
    }

    /** Current alpha of the particle. */
    public float daotAlpha() { return this.field_3841; }

    public float daotQuadSize() { return this.field_17867; }

    @Override
    public class_3999 method_18122() {
        return FLARE_SHEET;
    }

    @Environment(EnvType.CLIENT)
    public static class Provider implements class_707<class_2400> {
        private final class_4002 sprites;

        public Provider(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 parameters, class_638 level, double x, double y, double z, double xa, double ya, double za) {
            return new FlareParticle(level, x, y, z, xa, ya, za, this.sprites);
        }
    }
}
