// Stand-in for Minecraft's PlayerEntity (class_1657): profile, inventory, abilities and cooldowns as plain state; messages and stats are not kept.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1796 itemCooldownManager = method_7265();
    public class_1723 field_7498;
    public class_1703 field_7512;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.uuid = profile.getId();
        this.field_7498 = new class_1723(inventory, !world.method_8608(), this);
        class_1324 speed = method_5996(class_5134.field_23719);
        if (speed != null) {
            speed.method_6192(0.1);
        }
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** The player's dimensions in a pose; the stand-in keeps the standing ones for every pose. */
    @Override
    public class_4048 method_55694(class_4050 pose) {
        return super.method_55694(pose);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    protected class_1796 method_7265() {
        return new class_1796();
    }

    public boolean method_7337() {
        return abilities.field_7477;
    }

    public boolean method_7340() {
        // Always false here, whereas Minecraft checks the player's game mode for spectator.
        return false;
    }

    @Override
    public void method_5773() {
        itemCooldownManager.method_7903();
        inventory.method_7381();
        super.method_5773();
    }

    // Hands and armor live in the inventory.

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(standInInventorySlot(slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.method_5447(standInInventorySlot(slot), stack);
    }

    private int standInInventorySlot(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.field_7545;
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
            case field_6171 -> 40;
        };
    }

    public boolean method_7343(class_2338 pos, class_2350 facing, class_1799 stack) {
        // The position, face and stack are ignored; Minecraft checks the stack's can-place-on rule
        // when the world-modify ability is off.
        return abilities.field_7476;
    }

    /** Creates the item entity at the player's eyes and adds it to the world (on the server). */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        // Unlike Minecraft, the item gets no throw velocity, pickup delay or thrower, and the
        // ownership flag is ignored.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        if (!method_37908().method_8608()) {
            method_37908().method_8649(item);
        }
        return item;
    }

    public OptionalInt method_17355(class_3908 factory) {
        return OptionalInt.empty();
    }

    // Messages, sounds and stats.

    public void method_7353(class_2561 message, boolean overlay) {
    }

    @Override
    public void method_43496(class_2561 message) {
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_7259(class_3445<?> stat) {
    }

    public void method_7281(class_2960 stat) {
    }
}
