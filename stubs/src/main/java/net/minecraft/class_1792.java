// Stand-in for Minecraft's Item (class_1792): default behaviour plain, only what the mod uses.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    /**
     * The settings are dropped, whereas Minecraft builds the item's components from them.
     */
    public class_1792(class_1793 settings) {
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    public int method_7881(class_1799 stack, class_1309 user) {
        return 0;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public void method_7843(class_1799 stack, class_1937 world) {
    }

    public void method_54465(class_1799 stack, class_1937 world, class_1657 player) {
        method_7843(stack, world);
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        return true;
    }

    /** The block the player looks at, within 5 blocks of the eyes. */
    protected static class_3965 method_7872(class_1937 world, class_1657 player, class_3959.class_242 fluidHandling) {
        class_243 eye = player.method_33571();
        // Minecraft uses the player's block interaction range, 4.5 by default, in place of a fixed
        // 5.
        class_243 end = eye.method_1019(player.method_5720().method_1021(5.0));
        return world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, fluidHandling, player));
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }

    /** Item.Settings: nothing reads the stack size or rarity back, so they are not kept. */
    public static class class_1793 {
        public class_1793 method_7889(int maxCount) {
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            return this;
        }
    }

    /** Item.TooltipContext. */
    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {
        };
    }
}
