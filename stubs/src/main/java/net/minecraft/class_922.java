// Stand-in for Minecraft's LivingEntityRenderer (class_922): holds the model; render poses it under the entity's transforms, nothing is drawn.
package net.minecraft;

/**
 * Render poses the model with zero limb swing and draws nothing; the transform step only turns to
 * body yaw, skipping the game's dying, sleeping and scaling.
 */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737;

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    @Override
    public M method_4038() {
        return field_4737;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        float bodyYaw = entity.field_6220 + (entity.field_6283 - entity.field_6220) * tickDelta;
        float headYaw = entity.field_6259 + (entity.field_6241 - entity.field_6259) * tickDelta;
        float pitch = entity.field_6004 + (entity.method_36455() - entity.field_6004) * tickDelta;
        float age = entity.field_6012 + tickDelta;
        method_4058(entity, matrices, age, bodyYaw, tickDelta, 1.0F);
        field_4737.method_2819(entity, 0.0F, 0.0F, age, headYaw - bodyYaw, pitch);
        matrices.method_22909();
    }

    /** Turns the stack to the entity's body yaw. */
    protected void method_4058(T entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta, float scale) {
        matrices.method_22907(new org.joml.Quaternionf().rotationY((float) Math.toRadians(180.0F - bodyYaw)));
    }
}
