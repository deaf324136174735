/*
 * Holds the two heart texture ids, and on the first call to register adds a texture for each to
 * the client's texture manager; later calls return at once.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1049;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** The white full and half heart textures drawn for Homelander players, registered once. */
@Environment(EnvType.CLIENT)
public final class WhiteHeartTextures {
    public static final class_2960 HEART_FULL = class_2960.method_60655("dannys-aot", "textures/gui/white_heart_full.png");
    public static final class_2960 HEART_HALF = class_2960.method_60655("dannys-aot", "textures/gui/white_heart_half.png");
    private static boolean registered;

    private WhiteHeartTextures() {}

    public static void register() {
        // The flag is set before the two registrations, so any later call returns here without
        // adding them again.
        if (registered) return;
        registered = true;
        class_1060 textures = class_310.method_1551().method_1531();
        textures.method_4616(HEART_FULL, new class_1049(HEART_FULL));
        textures.method_4616(HEART_HALF, new class_1049(HEART_HALF));
    }
}
