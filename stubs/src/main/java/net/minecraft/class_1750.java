// Stand-in for Minecraft's ItemPlacementContext (class_1750): a usage that places a block.
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        super(world, player, hand, stack, hit);
    }

    public class_1750(class_1838 context) {
        // Drops the hand, which Minecraft keeps.
        this(context.method_8045(), context.method_8036(), null, context.method_8041(), context.method_30344());
    }

    /** The block goes against the clicked face (replacing the clicked block is not rebuilt). */
    @Override
    public class_2338 method_8037() {
        return super.method_8037().method_10093(method_8038());
    }
}
