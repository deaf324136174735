// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots, 4 armor slots, the offhand and the selected slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    private static final int MAIN_SIZE = 36;
    public final class_1657 field_7546;
    public int field_7545;
    private final class_1799[] stacks = new class_1799[MAIN_SIZE + 4 + 1];

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        Arrays.fill(stacks, class_1799.field_8037);
    }

    /** Puts the stack into the first empty main slot; the given stack is then emptied. */
    public boolean method_7394(class_1799 stack) {
        // Unlike Minecraft, existing stacks of the same item with room are not topped up first,
        // and the count is not capped at the stack limit.
        if (stack.method_7960()) {
            return false;
        }
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = stack.method_7972();
                stack.method_7939(0);
                return true;
            }
        }
        return false;
    }

    /** Gives each stack its inventory tick, with its index in the main, armor or offhand list. */
    public void method_7381() {
        for (int i = 0; i < stacks.length; i++) {
            int slot = i < MAIN_SIZE ? i : i < MAIN_SIZE + 4 ? i - MAIN_SIZE : 0;
            if (!stacks[i].method_7960()) {
                stacks[i].method_7917(field_7546.method_37908(), field_7546, slot, i == field_7545);
            }
        }
    }

    public int method_5439() {
        return stacks.length;
    }

    public boolean method_5442() {
        for (class_1799 stack : stacks) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
    }

    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) {
            return class_1799.field_8037;
        }
        int taken = Math.min(amount, stack.method_7947());
        class_1799 result = stack.method_7972();
        result.method_7939(taken);
        stack.method_7939(stack.method_7947() - taken);
        if (stack.method_7960()) {
            stacks[slot] = class_1799.field_8037;
        }
        return result;
    }

    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (slot >= 0 && slot < stacks.length) {
            stacks[slot] = class_1799.field_8037;
        }
        return stack;
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < stacks.length) {
            stacks[slot] = stack;
        }
    }

    /**
     * Empty here; Minecraft's inventory counts each change.
     */
    public void method_5431() {
    }

    public boolean method_5443(class_1657 player) {
        // Minecraft lets any player within interaction reach use the inventory; this stub accepts
        // only its own player.
        return player == field_7546;
    }

    public void method_5448() {
        Arrays.fill(stacks, class_1799.field_8037);
    }
}
