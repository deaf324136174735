// Stand-in for Minecraft's BillboardParticle (class_3940): a particle with a size; drawing does nothing.
package net.minecraft;

public abstract class class_3940 extends class_703 {
    /**
     * Always starts at 0.1 here; Minecraft's BillboardParticle starts at a random size.
     */
    protected float field_17867 = 0.1F;

    protected class_3940(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected class_3940(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    public float method_18132(float tickDelta) {
        return field_17867;
    }

    @Override
    public class_703 method_3087(float scale) {
        field_17867 *= scale;
        return super.method_3087(scale);
    }

    /** Drawing is not rebuilt: no vertex is fed. */
    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
    }
}
