package daot.mixin.client;

import daot.BloodlineClientData;
import daot.BloodlineType;
import daot.WhiteHeartTextures;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Draws white hearts in the HUD health bar for players of the Homelander bloodline.
 *
 * <p>Texture policy: apply custom textures only to exact vanilla full/half heart sprites in
 * the {@code hud/heart/} path. Containers and absorption hearts keep their vanilla sprites.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class HomelanderWhiteHeartMixin {

    /**
     * Replaces the per-heart sprite draw; falls back to the original sprite draw when no
     * custom texture applies.
     */
    @Redirect(
        method = "method_37299",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_52706("
                   + "Lnet/minecraft/class_2960;IIII)V"
        )
    )
    private void daot$drawHeartWhiteIfHomelander(
            class_332 gg, class_2960 sprite, int x, int y, int w, int h
    ) {
        // A null result means no custom texture applies. Every such case must go through the
        // original draw, or that heart would disappear.
        class_2960 customTex = pickCustomHeartTexture(sprite);
        if (customTex == null) {
            // Fallback: the original sprite draw.
            gg.method_52706(sprite, x, y, w, h);
            return;
        }
        // Registration is called just before the first custom draw, so the textures exist when
        // they are used.
        WhiteHeartTextures.register();
        // The custom texture is drawn as a 9x9 image at the sprite's position.
        gg.method_25290(customTex, x, y, 0.0f, 0.0f, w, h, 9, 9);
    }

    /**
     * Returns the custom heart texture for Homelander's exact vanilla full/half sprites only.
     *
     * <p>Returns {@code null} for every other input (including other heart variants), telling
     * the redirect to forward the original sprite unchanged.
     */
    private static net.minecraft.class_2960 pickCustomHeartTexture(net.minecraft.class_2960 sprite) {
        // Sprites from other namespaces never match, even when their path is the same.
        if (!"minecraft".equals(sprite.method_12836())) return null;
        final String path = sprite.method_12832();

        // Normal and hardcore full hearts, blinking or not, map to the one white full texture.
        boolean isNormalFull = path.equals("hud/heart/full")
                || path.equals("hud/heart/full_blinking")
                || path.equals("hud/heart/hardcore_full")
                || path.equals("hud/heart/hardcore_full_blinking");
        // Half hearts follow the same rule and map to the white half texture. Containers,
        // absorption and other effect variants fall through to vanilla.
        boolean isNormalHalf = path.equals("hud/heart/half")
                || path.equals("hud/heart/half_blinking")
                || path.equals("hud/heart/hardcore_half")
                || path.equals("hud/heart/hardcore_half_blinking");
        // Any other sprite falls past both and returns null (vanilla sprite).
        if (!isNormalFull && !isNormalHalf) return null;

        // The bloodline is read for the local player, because the HUD only ever shows the local
        // player's hearts.
        net.minecraft.class_746 self = net.minecraft.class_310.method_1551().field_1724;
        // While no player exists, for example on a loading screen, the vanilla sprite is kept.
        if (self == null) return null;
        if (BloodlineClientData.get(self.method_5667()) != BloodlineType.HOMELANDER) return null;
        return isNormalHalf
                ? WhiteHeartTextures.HEART_HALF
                : WhiteHeartTextures.HEART_FULL;
    }
}
