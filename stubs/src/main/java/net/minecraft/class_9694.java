// Stand-in for Minecraft's CraftingRecipeInput (class_9694): the stacks of a crafting grid.
package net.minecraft;

import java.util.List;

/**
 * Width and height are ignored here, where the game keeps both.
 */
public class class_9694 implements class_9695 {
    private final List<class_1799> stacks;

    private class_9694(List<class_1799> stacks) {
        this.stacks = List.copyOf(stacks);
    }

    public static class_9694 method_59986(int width, int height, List<class_1799> stacks) {
        return new class_9694(stacks);
    }

    @Override
    public class_1799 method_59984(int slot) {
        return stacks.get(slot);
    }

    @Override
    public int method_59983() {
        return stacks.size();
    }
}
