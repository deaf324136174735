// Stand-in for Fabric API's ConventionalBlockTags: the two block tags the mod checks.
package net.fabricmc.fabric.api.tag.convention.v2;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;

public final class ConventionalBlockTags {
    public static final class_6862<class_2248> GLASS_BLOCKS = register("glass_blocks");
    public static final class_6862<class_2248> GLASS_PANES = register("glass_panes");

    private ConventionalBlockTags() {
    }

    private static class_6862<class_2248> register(String path) {
        return class_6862.method_40092(class_5321.method_29180(class_2960.method_60656("block")), class_2960.method_60655("c", path));
    }
}
