// Stand-in for Minecraft's ServerPlayerEntity (class_3222): its server, world and network handler; opens screens by sync id.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private int screenHandlerSyncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }

    /** Cooldowns that are also set on the connected client's player, as the game's cooldown update. */
    @Override
    protected class_1796 method_7265() {
        return new class_1796() {
            @Override
            protected void method_7902(class_1792 item, int duration) {
                class_746 local = class_310.method_1551().field_1724;
                if (local != null && local.field_3944.player == class_3222.this) {
                    local.method_7357().method_7906(item, duration);
                }
            }
        };
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** Moves the player to a place in another world, as a portal or a teleport does: the same entity leaves its world and joins the target. */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        method_37908().standInRemove(this);
        world = target;
        method_5808(x, y, z, yaw, pitch);
        target.method_8649(this);
    }

    /** Makes the factory's screen handler with the next sync id and keeps it as the current one. */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) {
            return OptionalInt.empty();
        }
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, method_31548(), this);
        if (handler == null) {
            return OptionalInt.empty();
        }
        field_7512 = handler;
        return OptionalInt.of(screenHandlerSyncId);
    }
}
