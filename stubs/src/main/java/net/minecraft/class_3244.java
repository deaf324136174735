// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): its player, only what the mod uses.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;
    /** Ticks the player has floated above the ground (the flying check counts them). */
    private int field_14138;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** Moves the player there, and its connected client player, as the teleport packet does: the client player stops there. */
    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        field_14140.method_5808(x, y, z, yaw, pitch);
        class_746 local = class_310.method_1551().field_1724;
        if (local != null && local.field_3944.player == field_14140) {
            local.method_5808(x, y, z, yaw, pitch);
            local.method_18799(class_243.field_1353);
        }
    }
}
