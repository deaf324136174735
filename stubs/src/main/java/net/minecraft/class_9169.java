// Stand-in for Minecraft's SpawnLocationTypes (class_9169): the spawn locations the mod uses.
package net.minecraft;

public interface class_9169 {
    /** On the ground: the block below is solid and the spawn block itself is not. */
    class_9168 field_48745 = (world, pos, type) -> !world.method_8320(pos.method_10074()).method_26215()
            && world.method_8320(pos).method_26215();
}
