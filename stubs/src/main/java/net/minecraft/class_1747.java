// Stand-in for Minecraft's BlockItem (class_1747): the item that places a block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    /** Places the block's placement state against the clicked face when that spot is air; spends the item unless creative. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 placement = new class_1750(context);
        class_1937 world = placement.method_8045();
        class_2680 state = block.method_9605(placement);
        if (state == null || !world.method_8320(placement.method_8037()).method_26215()) {
            return class_1269.field_5814;
        }
        world.method_8501(placement.method_8037(), state);
        if (placement.method_8036() == null || !placement.method_8036().method_31549().field_7477) {
            placement.method_8041().method_7934(1);
        }
        return class_1269.method_29236(world.method_8608());
    }
}
