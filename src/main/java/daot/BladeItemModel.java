package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/** The blade item's textures; TEXTURE_EMPTY shows the grip with no blade loaded. */
@Environment(EnvType.CLIENT)
public final class BladeItemModel {
    /**
     * This resolves under the mod's dannys-aot namespace, in its item textures.
     */
    public static final class_2960 TEXTURE_EMPTY = class_2960.method_60655("dannys-aot", "textures/item/blade_empty.png");

    private BladeItemModel() {}
}
