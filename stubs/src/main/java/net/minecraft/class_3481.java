// Stand-in for Minecraft's BlockTags (class_3481): the block tags the mod uses.
package net.minecraft;

public final class class_3481 {
    private class_3481() {
    }

    /** The tag of blocks that explosions and titans leave alone (id inferred from the mod's use). */
    public static final class_6862<class_2248> field_17754 = method_15069("dragon_immune");

    private static class_6862<class_2248> method_15069(String id) {
        return class_6862.method_40092(class_5321.method_29180(class_2960.method_60656("block")), class_2960.method_60656(id));
    }
}
