package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_9779;

/**
 * Renders a horizontal strip at bottom center that gives the player a sense
 * of how balanced the training rig is. It shows:
 * <ul>
 *   <li>A track spanning the full lean range of the rig</li>
 *   <li>A "safe band" whose width shows how far the rig may lean before the prompt asks for a
 *       correction. The safe band gets narrower as the run goes on.</li>
 *   <li>A marker that shows the rig's current lean direction and magnitude (white -> orange -> red)</li>
 *   <li>A prompt reminding the player which key to press to correct the lean.</li>
 *   <li>A timer showing how long the player has been riding the rig.</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public final class OdmRigBalanceHUD {

    /**
     * Track width in GUI pixels; half of it, 91, maps a balance of ±1 to the track ends.
     */
    private static final int TRACK_WIDTH = 182;
    private static final int TRACK_HEIGHT = 5;
    private static final int BOTTOM_MARGIN = 58;

    private static final int COL_TRACK = 0xC0202020;
    private static final int COL_TRACK_IDLE = 0x80202020;
    private static final int COL_EDGE = 0xFF000000;
    private static final int COL_SAFE = 0xFFC03030;
    private static final int COL_CENTRE = 0x60FFFFFF;
    private static final int COL_MARKER = 0xFFFFFFFF;
    private static final int COL_MARKER_WARN = 0xFFFFD040;
    private static final int COL_MARKER_DANGER = 0xFFFF4040;
    private static final int COL_PROMPT_IDLE = 0xFFBBBBBB;
    private static final int COL_TIMER = 0xFFFFFFFF;

    /**
     * Thresholds on |balance| for the orange and red marker colours.
     */
    private static final float WARN = 0.40f;
    private static final float DANGER = 0.70f;
    /** Fraction of the safe band the lean must pass before a correction key is prompted. */
    private static final float PROMPT_FRACTION = 0.5f;

    private OdmRigBalanceHUD() {}

    /** Register the HUD callback with Fabric's API. */
    public static void register() {
        HudRenderCallback.EVENT.register(OdmRigBalanceHUD::render);
    }

    private static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        if (mc.field_1690.field_1842) return;
        if (!(mc.field_1724.method_5854()
                instanceof OdmRigEntity rig)) return;

        // Where the HUD should be drawn, centered horizontally, near the bottom of the screen.
        int screenW = guiGraphics.method_51421();
        int screenH = guiGraphics.method_51443();
        // Integer division can leave the track one pixel off true centre on odd widths.
        int left = (screenW - TRACK_WIDTH) / 2;
        int top = screenH - BOTTOM_MARGIN;
        int centre = left + TRACK_WIDTH / 2;

        // If the player hasn't started the run yet, we draw the track in its "idle" color.
        int grace = rig.getGraceTicks();
        boolean settling = grace > 0;

        // We draw the track with a black outline, then fill it with its base color.
        guiGraphics.method_25294(
                left - 1, top - 1, left + TRACK_WIDTH + 1, top + TRACK_HEIGHT + 1, COL_EDGE);
        guiGraphics.method_25294(
                left,
                top,
                left + TRACK_WIDTH,
                top + TRACK_HEIGHT,
                settling ? COL_TRACK_IDLE : COL_TRACK);

        float band = rig.getBand(); // current safe band fraction
        // At least one pixel wide, so the band never disappears; band 0.30 gives round(0.30 × 91)
        // = 27 px on each side.
        int safeHalf = Math.max(1, Math.round(band * (TRACK_WIDTH / 2f))); // safe band half-width in pixels
        guiGraphics.method_25294(centre - safeHalf, top, centre + safeHalf, top + TRACK_HEIGHT, COL_SAFE); // safe band
        guiGraphics.method_25294(centre, top, centre + 1, top + TRACK_HEIGHT, COL_CENTRE); // centre line

        // We draw the current lean as a marker on the track, colored by how close
        // the player is to tipping over.
        float balance =
                class_3532.method_15363(rig.getBalance(deltaTracker.method_60637(false)), -1f, 1f);
        // Moves 1 px left so the 3 px wide marker is centred on the lean position.
        int markerX = Math.round(centre + balance * (TRACK_WIDTH / 2f)) - 1;
        // Keeps the whole 3 px marker inside the track at full lean.
        markerX = class_3532.method_15340(markerX, left, left + TRACK_WIDTH - 3);
        guiGraphics.method_25294(
                markerX, top - 2, markerX + 3, top + TRACK_HEIGHT + 2, markerColour(balance));

        drawPrompt(guiGraphics, mc, centre, top, balance, grace, band);
        drawTimer(guiGraphics, mc, centre, top, rig);
    }

    private static void drawTimer(
            class_332 guiGraphics, class_310 mc, int centre, int top, OdmRigEntity rig) {
        long millis = rig.getClientRunMillis();
        if (millis < 0) return; // hasn't started yet
        String text = OdmRigEntity.formatRunTime(millis);
        int width = mc.field_1772.method_1727(text);
        guiGraphics.method_51433(
                mc.field_1772, text, centre - width / 2, top - 26, COL_TIMER, true); // white text with shadow
    }

    private static int promptColour(float balance) {
        int colour = markerColour(balance);
        // During the press cooldown the prompt keeps its hue but alpha drops to 0x50, so it looks
        // dimmed.
        return OdmRigInputHandler.onCooldown() ? (colour & 0x00FFFFFF) | 0x50000000 : colour;
    }

    /** White → orange → red as the rig leans closer to falling over. */
    private static int markerColour(float balance) {
        float lean = Math.abs(balance);
        if (lean >= DANGER) return COL_MARKER_DANGER;
        if (lean >= WARN) return COL_MARKER_WARN;
        return COL_MARKER;
    }

    private static void drawPrompt(
            class_332 guiGraphics,
            class_310 mc,
            int centre,
            int top,
            float balance,
            int grace,
            float band) {
        class_5250 text;
        int colour;
        if (grace > 0) {
            // Show a countdown timer
            text = class_2561.method_43470("Get ready… "
                    + String.format("%.1f", grace / 20f));
            colour = COL_PROMPT_IDLE;
        } else if (balance > band * PROMPT_FRACTION) { // leaning right, prompt the left key
            text = class_2561.method_43470("« ").method_10852(mc.field_1690.field_1822.method_16007());
            colour = promptColour(balance);
        } else if (balance < -band * PROMPT_FRACTION) {
            text =
                    mc
                            .field_1690
                            .field_1869
                            .method_16007()
                            .method_27661()
                            .method_27693(" »");
            colour = promptColour(balance);
        } else {
            text = class_2561.method_43470("Steady");
            colour = COL_PROMPT_IDLE;
        }
        int width = mc.field_1772.method_27525(text);
        guiGraphics.method_51439(mc.field_1772, text, centre - width / 2, top - 14, colour, true);
    }
}
