/*
 * Draws the grenade entity as its item model in the ground display mode, turned to the entity's
 * yaw. Once landed it lies flat just above the ground; in flight it spins about X. The matrix push
 * is popped before the base renderer runs.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_918;

@Environment(EnvType.CLIENT)
public class StickGrenadeRenderer extends class_897<StickGrenadeEntity> {

    private static final float SPIN_DEGREES_PER_TICK = 36.0F;
    /**
     * The lift is 5/64 of a block, keeping the flat model off the ground surface.
     */
    private static final float LANDED_LIFT = 0.078125F;

    private final class_918 itemRenderer;
    /**
     * A single stack is built once and reused for every draw.
     */
    private final class_1799 stack = new class_1799(DannysAot.STICK_GRENADE);

    public StickGrenadeRenderer(class_5617.class_5618 context) {
        super(context);
        this.itemRenderer = context.method_32168();
        // Sets a small shadow radius of 0.1.
        this.field_4673 = 0.1F;
    }

    @Override
    public void method_3936(StickGrenadeEntity entity, float entityYaw, float tickProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(entity.method_36454()));

        // Landed, it lies flat just above the ground; in flight it tumbles end over end.
        if (entity.hasLanded()) {
            matrices.method_46416(0.0F, LANDED_LIFT, 0.0F);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
        } else {
            matrices.method_46416(0.0F, entity.method_17682() * 0.5F, 0.0F);
            // At 36 degrees per tick the grenade makes a full turn every 10 ticks, and
            // tickProgress smooths the turn between ticks.
            matrices.method_22907(class_7833.field_40714.rotationDegrees((entity.field_6012 + tickProgress) * SPIN_DEGREES_PER_TICK));
        }

        this.itemRenderer.method_23178(this.stack, class_811.field_4318, light,
                class_4608.field_21444, matrices, vertexConsumers, entity.method_37908(), entity.method_5628());

        // Popping first keeps the base renderer's drawing free of the spin and flattening.
        matrices.method_22909();
        super.method_3936(entity, entityYaw, tickProgress, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(StickGrenadeEntity entity) {
        // The item renderer supplies its own textures; return the block atlas
        return class_1059.field_5275;
    }

}
