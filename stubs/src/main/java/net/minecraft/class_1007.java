// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): a living renderer with the player model.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 context) {
        super(context, new class_591<>(class_591.standInRoot()), 0.5F);
    }

    @Override
    public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4218(player);
        super.method_3936(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** Shows every part of the model. */
    private void method_4218(class_742 player) {
        // Every part shows, while the game hides the skin layers the player turned off and sets
        // arm poses.
        field_4737.method_2805(true);
    }

    @Override
    public class_2960 method_3931(class_742 player) {
        return player.method_52814().comp_1626();
    }
}
