// Stand-in for Minecraft's SimpleInventory (class_1277): a fixed number of slots, saved as a list of stacks.
package net.minecraft;

import io.netty.buffer.Unpooled;
import java.util.Base64;

public class class_1277 implements class_1263 {
    private final class_2371<class_1799> stacks;

    public class_1277(int size) {
        this.stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public boolean method_5442() {
        return stacks.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) {
            return class_1799.field_8037;
        }
        class_1799 taken = stack.method_7972();
        taken.method_7939(Math.min(amount, stack.method_7947()));
        stack.method_7934(taken.method_7947());
        if (stack.method_7960()) {
            stacks.set(slot, class_1799.field_8037);
        }
        method_5431();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (slot >= 0 && slot < stacks.size()) {
            stacks.set(slot, class_1799.field_8037);
        }
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // The count is not capped to the inventory's max count in this stub, unlike the game's
        // SimpleInventory.
        stacks.set(slot, stack);
        method_5431();
    }

    /**
     * No listeners are kept or told in this stub, unlike the game's SimpleInventory.
     */
    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        stacks.clear();
    }

    /** The non-empty stacks in slot order, each as a compound holding the stack in its network form. */
    public class_2499 method_7660(class_7225.class_7874 lookup) {
        // The game saves each stack's own NBT instead of this form, and lookup is ignored in this
        // stub.
        class_2499 list = new class_2499();
        for (class_1799 stack : stacks) {
            if (!stack.method_7960()) {
                class_9129 buf = new class_9129(Unpooled.buffer());
                class_1799.field_49268.encode(buf, stack);
                byte[] bytes = new byte[buf.readableBytes()];
                buf.readBytes(bytes);
                class_2487 nbt = new class_2487();
                nbt.method_10582("stack", Base64.getEncoder().encodeToString(bytes));
                list.add(nbt);
            }
        }
        return list;
    }

    /** Clears the slots, then fills them in order with the stacks of the list. */
    public void method_7659(class_2499 list, class_7225.class_7874 lookup) {
        method_5448();
        int slot = 0;
        for (int i = 0; i < list.size() && slot < stacks.size(); i++) {
            byte[] bytes = Base64.getDecoder().decode(list.method_10602(i).method_10558("stack"));
            stacks.set(slot++, class_1799.field_49268.decode(new class_9129(Unpooled.wrappedBuffer(bytes))));
        }
    }
}
