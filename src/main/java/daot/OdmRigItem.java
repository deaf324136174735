/*
 * Places an OdmRigEntity on the upward face of a clicked block, centred on that block and turned
 * toward the player, then takes one item from the stack. Nothing happens unless Dmnk.isPresent().
 * The entity is spawned only on the server side, and the tooltip adds a line about the harness.
 */
package daot;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;

/**
 * ODM Training Rig — places the rig entity on top of the clicked block.
 * Riding it requires an ODM Harness.
 */
public class OdmRigItem extends class_1792 {

    public OdmRigItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // Only usable when DMNK is present.
        if (!Dmnk.isPresent()) return class_1269.field_5811;

        class_1937 level = context.method_8045();
        // On the client this returns field_5812 at once, so only the server spawns the rig and a
        // second one is not created.
        if (level.field_9236) return class_1269.field_5812;

        // Place the rig on top of the clicked block, facing the player.
        if (context.method_8038() != class_2350.field_11036) return class_1269.field_5811;

        // The rig goes in the block above the clicked one, so clicking the top of a block at y=64
        // places it at y=65.
        class_2338 pos = context.method_8037().method_10084();
        OdmRigEntity rig = new OdmRigEntity(DannysAot.ODM_TRAINING_RIG_ENTITY, level);
        // The yaw is taken from the reversed facing, and the same value is written into the
        // entity's two yaw fields below so it starts at that angle.
        float yaw = context.method_8042().method_10153().method_10144();
        // Adding 0.5 centres the rig on the block, so a block at x=3, z=-2 puts it at 3.5, -1.5.
        rig.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0f);
        rig.method_36456(yaw);
        rig.field_5982 = yaw;
        level.method_8649(rig);

        class_1799 stack = context.method_8041();
        // With no player in the context, or when the player's field_7477 flag is set, the stack
        // keeps its count.
        if (context.method_8036() != null && !context.method_8036().method_31549().field_7477) {
            stack.method_7934(1);
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("Requires an ODM Harness to mount")
                .method_27692(class_124.field_1080));
        super.method_7851(stack, context, tooltip, flag);
    }
}
