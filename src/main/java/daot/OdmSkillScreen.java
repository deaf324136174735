/*
 * Client screen that lists every OdmSkill in a two-column grid and shows the chosen one in a
 * detail panel with a single action button. All status text, icon shading and the button label
 * come from OdmSkillClient's cached XP and unlock state. The button sends an OdmSkillActionPayload
 * and the screen waits for the server's reply, so nothing changes locally until the cache updates.
 * Because of that, updateButton runs on every tick as well as on init and selection.
 */
package daot;

import daot.network.OdmSkillActionPayload;

import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public class OdmSkillScreen extends class_437 {
    private static class_2960 gui(String name) {
        return class_2960.method_60655("dannys-aot", "textures/gui/" + name + ".png");
    }

    private static final class_2960 WINDOW = gui("abilities_window");
    private static final class_2960 TAB_SELECTED = gui("abilities_tab_left_middle_selected");
    private static final class_2960 CATEGORY_ODM = gui("abilities_category_odm");
    private static final class_2960 SLOT = gui("abilities_slot_unselected");
    private static final class_2960 SLOT_UNLOCKED = gui("abilities_slot_unlocked");

    /**
     * Pixel layout relative to the window's top-left corner; slots and the detail panel are placed
     * inside the 252x176 frame.
     */
    private static final int WINDOW_W = 252, WINDOW_H = 176;
    private static final int SLOT_W = 48, SLOT_H = 46;
    private static final int GRID_X = 14, GRID_Y = 24;
    private static final int GRID_COLUMNS = 2, GRID_GAP = 4;
    private static final int DETAIL_X = 124, DETAIL_Y = 22, DETAIL_W = 114, DETAIL_H = 140;
    /**
     * Colours are ARGB with full alpha.
     */
    private static final int TEXT = 0xFFF2E8D8, TEXT_DIM = 0xFFB8A890, GOLD = 0xFFFFD35A,
            GREEN = 0xFF7EE07E, RED = 0xFFFF7A6A;

    private int left, top;
    private OdmSkill selected = OdmSkill.values()[0];
    private class_4185 actionButton;

    public OdmSkillScreen() {
        super(class_2561.method_43471("screen.dannys-aot.odm_skills"));
    }

    @Override
    protected void method_25426() {
        // Centres the window; on a 427x240 scaled screen, left = (427-252)/2 = 87 and top = 32.
        left = (field_22789 - WINDOW_W) / 2;
        top = (field_22790 - WINDOW_H) / 2;
        // Places the button 26 px above the detail panel's bottom edge (top+136), inset 6 px each
        // side, so it is 102 px wide.
        actionButton = method_37063(class_4185
                .method_46430(class_2561.method_43473(), button -> onAction())
                .method_46434(left + DETAIL_X + 6, top + DETAIL_Y + DETAIL_H - 26, DETAIL_W - 12, 20)
                .method_46431());
        updateButton();
    }

    @Override
    public void method_25393() {
        updateButton();
    }

    private void updateButton() {
        // Ticks can arrive before init has created the button.
        if (actionButton == null) {
            return;
        }
        if (!OdmSkillClient.isUnlocked(selected)) {
            actionButton.method_25355(class_2561.method_43470("Unlock (" + selected.cost + " XP)"));
            // XP is only checked here to grey out the button; the server checks the real balance
            // again in unlock.
            actionButton.field_22763 = OdmSkillClient.getXp() >= selected.cost;
        } else {
            actionButton.method_25355(class_2561.method_43470(
                    OdmSkillClient.isActive(selected) ? "Disable" : "Enable"));
            actionButton.field_22763 = true;
        }
    }

    private void onAction() {
        // Action codes: 0 = unlock, 1 = enable, 2 = disable.
        int action;
        // The code is chosen from the client cache at click time, matching the 0/1/2 switch in
        // OdmSkills.handleAction.
        if (!OdmSkillClient.isUnlocked(selected)) {
            action = 0;
        } else {
            action = OdmSkillClient.isActive(selected)
                    ? 2
                    : 1;
        }
        ClientPlayNetworking.send(new OdmSkillActionPayload(selected.id, action));
    }

    private int slotX(int index) {
        // Row-major grid: index 3 is column 1, row 1, giving x = left+14+52 = left+66 and y =
        // top+24+50 = top+74.
        return left + GRID_X + (index % GRID_COLUMNS) * (SLOT_W + GRID_GAP);
    }

    private int slotY(int index) {
        return top + GRID_Y + (index / GRID_COLUMNS) * (SLOT_H + GRID_GAP);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);

        // Selected tab + category icon.
        g.method_25290(TAB_SELECTED, left - 28, top + 22, 0, 0, 32, 28, 32, 28);
        drawIconCentered(g, CATEGORY_ODM, left - 14, top + 22 + 14, 20);

        g.method_25290(WINDOW, left, top, 0, 0, WINDOW_W, WINDOW_H, 256, 256);
        g.method_51439(field_22793, field_22785, left + 8, top + 5, TEXT, true);
        String xpText = OdmSkillClient.getXp() + " XP";
        // Right-aligns the XP text 8 px from the window's right edge by subtracting its measured
        // width.
        g.method_51433(field_22793, xpText, left + WINDOW_W - 8 - field_22793.method_1727(xpText),
                top + 5, GOLD, true);

        OdmSkill[] skills = OdmSkill.values();
        OdmSkill hovered = null;
        for (int i = 0; i < skills.length; i++) {
            OdmSkill skill = skills[i];
            int x = slotX(i), y = slotY(i);
            boolean unlocked = OdmSkillClient.isUnlocked(skill);
            g.method_25290(unlocked ? SLOT_UNLOCKED : SLOT, x, y, 0, 0, SLOT_W, SLOT_H, SLOT_W, SLOT_H);
            // Dim the icon for locked or disabled skills.
            float shade = !unlocked ? 0.35f : OdmSkillClient.isActive(skill) ? 1.0f : 0.6f;
            // The tint applies to the icon draw below; 246 resets it so later drawing is not
            // dimmed.
            g.method_51422(shade, shade, shade, 1.0f);
            drawIconCentered(g, iconFor(skill), x + SLOT_W / 2, y + SLOT_H / 2, 40);
            g.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
            // Half-open ranges keep a pixel on a shared edge from matching two slots.
            if (mouseX >= x && mouseX < x + SLOT_W && mouseY >= y && mouseY < y + SLOT_H) {
                hovered = skill;
            }
        }

        renderDetails(g);
        // The action button sits on the detail panel, so it is drawn again over the window.
        actionButton.method_25394(g, mouseX, mouseY, partialTick);

        // The tooltip is drawn last so it sits above the panel and button.
        if (hovered != null) {
            g.method_51437(field_22793, List.of(
                            class_2561.method_43470(hovered.displayName),
                            class_2561.method_43470(OdmSkillClient.isUnlocked(hovered) ? "Unlocked" : hovered.cost + " XP")
                                    .method_54663(OdmSkillClient.isUnlocked(hovered) ? GREEN : GOLD)),
                    Optional.empty(), mouseX, mouseY);
        }
    }

    private void renderDetails(class_332 g) {
        int x = left + DETAIL_X, y = top + DETAIL_Y;
        // A translucent fill first, then a 1 px border around the same rectangle.
        g.method_25294(x, y, x + DETAIL_W, y + DETAIL_H, 0xAA140C0B);
        g.method_49601(x, y, DETAIL_W, DETAIL_H, 0xFF5F5041);
        int textX = x + 6;
        int lineY = y + 6;
        g.method_51433(field_22793, selected.displayName, textX, lineY, TEXT, true);
        lineY += 12;
        String status;
        int statusColor;
        if (!OdmSkillClient.isUnlocked(selected)) {
            status = "Locked";
            statusColor = RED;
        } else if (OdmSkillClient.isActive(selected)) {
            status = "Enabled";
            statusColor = GREEN;
        } else {
            status = "Disabled";
            statusColor = TEXT_DIM;
        }
        g.method_51433(field_22793, status, textX, lineY, statusColor, true);
        lineY += 10;
        g.method_51433(field_22793, "Cost: " + selected.cost + " XP", textX, lineY, GOLD, true);
        lineY += 14;
        // With the fixed line steps the description starts at y+42, leaving (y+110)-(y+42) = 68
        // px; six lines of 10 px fit at full scale.
        int space = (y + DETAIL_H - 30) - lineY;
        // Shrink long descriptions until they fit above the button.
        int width = DETAIL_W - 12;
        float scale = 1.0f;
        java.util.List<class_5481> lines = field_22793.method_1728(
                class_2561.method_43470(selected.description), width);
        // Seven lines (70 px) would shrink to 0.95 and rewrap at int(102/0.95) = 107 px, so scaled
        // lines still span about 102 px on screen. The loop stops near a scale of 0.5 even if the
        // text is still too tall.
        while (lines.size() * 10 * scale > space && scale > 0.5f) {
            scale -= 0.05f;
            lines = field_22793.method_1728(class_2561.method_43470(selected.description), (int) (width / scale));
        }
        // Push, translate and scale let the lines be drawn at (0, i*10) in scaled space; the pop
        // restores the pose for later drawing.
        g.method_51448().method_22903();
        g.method_51448().method_46416(textX, lineY, 0);
        g.method_51448().method_22905(scale, scale, 1f);
        for (int i = 0; i < lines.size(); i++) {
            g.method_51430(field_22793, lines.get(i), 0, i * 10, TEXT_DIM, false);
        }
        g.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        OdmSkill[] skills = OdmSkill.values();
        for (int i = 0; i < skills.length; i++) {
            int x = slotX(i), y = slotY(i);
            if (mouseX >= x && mouseX < x + SLOT_W && mouseY >= y && mouseY < y + SLOT_H) {
                selected = skills[i];
                // Refreshes the label immediately instead of waiting for the next tick.
                updateButton();
                class_310.method_1551().method_1483()
                        .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                return true;
            }
        }
        // Clicks outside the slots go to super so the action button still receives them.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The same key that opens the screen closes it.
        if (OdmSkillClient.SKILLS_KEY.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private static class_2960 iconFor(OdmSkill skill) {
        class_2960 icon = class_2960.method_60655("dannys-aot", skill.iconPath());
        // Falls back to the category texture when the skill's icon resource is missing.
        return class_310.method_1551().method_1478().method_14486(icon).isPresent() ? icon : CATEGORY_ODM;
    }

    // Draws a 32x32 texture scaled to `size`, centred on (cx, cy).
    private static void drawIconCentered(class_332 g, class_2960 tex, float cx, float cy, float size) {
        // For size 40 the scale is 1.25, so a normal icon's 16 px centre moves to 20 px and it is
        // drawn from (cx-20, cy-20).
        float scale = size / 32.0f;
        float midX = tex.equals(CATEGORY_ODM) ? 18f : 16f; // the category icon is centred off the middle
        float midY = tex.equals(CATEGORY_ODM) ? 16.5f : 16f;
        g.method_51448().method_22903();
        g.method_51448().method_46416(cx - midX * scale, cy - midY * scale, 0);
        g.method_51448().method_22905(scale, scale, 1f);
        g.method_25290(tex, 0, 0, 0, 0, 32, 32, 32, 32);
        g.method_51448().method_22909();
    }
}
