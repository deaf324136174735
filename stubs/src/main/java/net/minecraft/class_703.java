// Stand-in for Minecraft's Particle (class_703): plain position, velocity, colour and age; tick moves it without collision.
package net.minecraft;

public abstract class class_703 {
    protected final class_638 field_3851;
    protected double field_3858, field_3838, field_3856;
    protected double field_3874, field_3854, field_3871;
    protected double field_3852, field_3869, field_3850;
    protected boolean field_3862 = true;
    protected final class_5819 field_3840 = class_5819.method_43047();
    protected float field_3844;
    protected float field_28786 = 0.98F;
    protected float field_3861 = 1.0F, field_3842 = 1.0F, field_3859 = 1.0F, field_3841 = 1.0F;
    protected float field_3839, field_3857;
    /**
     * Every particle lives 20 ticks by default here, unlike Minecraft, whose particle constructor
     * picks a random maximum age.
     */
    protected int field_3847 = 20;
    protected int field_3866;
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3851 = world;
        this.field_3874 = this.field_3858 = x;
        this.field_3854 = this.field_3838 = y;
        this.field_3871 = this.field_3856 = z;
    }

    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(world, x, y, z);
        // The velocity is kept exactly as given, unlike Minecraft's particle, which adds random
        // spread and an upward push to it.
        method_34753(velocityX, velocityY, velocityZ);
    }

    public abstract class_3999 method_18122();

    public abstract void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta);

    /** Ages the particle, then applies gravity, moves it and slows it down. */
    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        method_3069(field_3852, field_3869, field_3850);
        field_3852 *= field_28786;
        field_3869 *= field_28786;
        // There is no ground friction here, unlike Minecraft, which also cuts horizontal velocity
        // to 0.7 while the particle is on the ground.
        field_3850 *= field_28786;
    }

    public void method_3085() {
        dead = true;
    }

    public boolean method_3086() {
        return !dead;
    }

    public void method_34753(double velocityX, double velocityY, double velocityZ) {
        this.field_3852 = velocityX;
        this.field_3869 = velocityY;
        this.field_3850 = velocityZ;
    }

    /** Moves by the given offset; the stand-in does no block collision. */
    public void method_3069(double dx, double dy, double dz) {
        field_3874 += dx;
        field_3854 += dy;
        field_3871 += dz;
    }

    public class_703 method_3087(float scale) {
        return this;
    }

    protected int method_3068(float tickDelta) {
        // Light is always 0 here, unlike Minecraft, which reads the world's light at the
        // particle's block.
        return 0;
    }
}
