// Stand-in for Minecraft's BillboardParticle (class_3940): a square of a given size around the particle.
package net.minecraft;

public abstract class class_3940 extends class_703 {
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

    /** Feeds the four corners of the square, camera-relative and axis-aligned; nothing is drawn. */
    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        class_243 cam = camera.method_19326();
        float x = (float) (class_3532.method_16436(tickDelta, field_3858, field_3874) - cam.field_1352);
        float y = (float) (class_3532.method_16436(tickDelta, field_3838, field_3854) - cam.field_1351);
        float z = (float) (class_3532.method_16436(tickDelta, field_3856, field_3871) - cam.field_1350);
        float size = method_18132(tickDelta);
        int light = method_3068(tickDelta);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        for (float[] c : corners) {
            vertexConsumer.method_22912(x + c[0] * size, y + c[1] * size, z)
                    .method_22913((c[0] + 1) / 2, (c[1] + 1) / 2)
                    .method_22915(field_3861, field_3842, field_3859, field_3841)
                    .method_60803(light);
        }
    }
}
