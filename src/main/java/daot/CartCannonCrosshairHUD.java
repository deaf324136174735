package daot;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * HUD overlay for aiming from the cart: draws the crosshair while
 * {@link CartCannonAimCamera#isAimingLocally()} holds or while the pilot of
 * a cart-assisted turret aims its miniguns, and a heat bar below it for the
 * turret guns the local player operates.
 */
@Environment(EnvType.CLIENT)
public final class CartCannonCrosshairHUD {

    private static final class_2960 CROSSHAIR_SPRITE =
            class_2960.method_60656("hud/crosshair");
    private static final int SIZE = 15; // vanilla crosshair metrics
    private static final int HEAT_WIDTH = 30;
    private static final int HEAT_GAP = 12;

    private CartCannonCrosshairHUD() {
    }

    public static void register() {
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> {
            class_310 mc = class_310.method_1551();
            // Nothing is drawn while the HUD is hidden.
            if (mc.field_1690.field_1842) {
                return;
            }
            if (replacesVanilla()) {
                drawCrosshair(graphics);
            }
            drawHeat(graphics, mc);
        });
    }

    /** The vanilla crosshair sprite with its inverting blend, centred on screen. */
    private static void drawCrosshair(class_332 graphics) {
        RenderSystem.enableBlend();
        // Colour is inverted against the background like the vanilla crosshair; alpha is taken
        // from the source unchanged.
        RenderSystem.blendFuncSeparate(GlStateManager.class_4535.ONE_MINUS_DST_COLOR,
                GlStateManager.class_4534.ONE_MINUS_SRC_COLOR,
                GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        graphics.method_52706(CROSSHAIR_SPRITE,
                (graphics.method_51421() - SIZE) / 2, (graphics.method_51443() - SIZE) / 2, SIZE, SIZE);
        // Blend state is reset so later HUD drawing is not affected.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Heat bar for the hottest turret gun the local player operates: white
     * when cool, shifting through yellow toward red as heat rises, and
     * blinking red while any of those guns is overheated.
     */
    private static void drawHeat(class_332 graphics, class_310 mc) {
        if (mc.field_1724 == null
                || !(mc.field_1724.method_5854() instanceof CartShifterTitanEntity cart)
                || !cart.isTurret()) {
            return;
        }
        CartMinigun minigun = cart.minigun();
        // -1 marks that no gun is locally operated; real heat values are never negative.
        float heat = -1f;
        boolean locked = false;
        // Four gun seats are checked; the bar shows the hottest one.
        for (int gun = 0; gun < 4; gun++) {
            if (minigun.isLocallyOperated(gun)) {
                heat = Math.max(heat, minigun.heat(gun));
                locked |= minigun.isOverheated(gun);
            }
        }
        if (heat < 0f) {
            return;
        }
        // Only shown while the guns are warm or overheated.
        if (heat <= 0f && !locked) {
            return;
        }
        int x = (graphics.method_51421() - HEAT_WIDTH) / 2;
        int y = graphics.method_51443() / 2 + HEAT_GAP;
        // A translucent black frame one pixel wider than the bar on every side.
        graphics.method_25294(x - 1, y - 1, x + HEAT_WIDTH + 1, y + 3, 0x90000000);
        // Heat is clamped to 1, so the bar never draws wider than HEAT_WIDTH.
        int filled = Math.round(HEAT_WIDTH * Math.min(1f, heat));
        int color;
        if (locked) {
            // Blink between two reds while overheated.
            color = (mc.field_1724.field_6012 / 4) % 2 == 0 ? 0xFFFF3030 : 0xFF801818;
        } else {
            // White when cool; blue fades first, then green, toward red.
            int g = Math.round(255f * (1f - heat * 0.85f));
            // Blue is gone from heat 0.5 upward, so the bar is yellow at half heat.
            int b = Math.round(255f * Math.max(0f, 1f - heat * 2f));
            color = 0xFF000000 | 0xFF << 16 | g << 8 | b;
        }
        graphics.method_25294(x, y, x + filled, y + 2, color);
    }

    /** True whenever this client should draw its own crosshair. */
    public static boolean replacesVanilla() {
        return CartCannonAimCamera.isAimingLocally()
                || isShooterAssistView();
    }

    /**
     * True while the local player controls a cart-assisted turret and is
     * aiming its miniguns.
     */
    private static boolean isShooterAssistView() {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null
                && mc.field_1724.method_5854() instanceof CartShifterTitanEntity cart
                && cart.isTurret() && cart.isCartAssist()
                && cart.method_5642() == mc.field_1724
                && cart.minigun().isPilotAiming();
    }
}
