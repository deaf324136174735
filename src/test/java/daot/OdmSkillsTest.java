/*
 * Tests ODM skill unlocking, XP sync and titan-kill XP on a fresh server with one joined player.
 * Payloads are sent as the client would send them, and assertions read both the server's
 * OdmSkillData and the client's OdmSkillClient mirror.
 */
package daot;

import static org.junit.jupiter.api.Assertions.*;

import daot.network.OdmSkillActionPayload;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.impl.ExampleLauncher;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OdmSkillsTest {
    private MinecraftServer server;
    private class_3222 player;

    @BeforeEach
    void join() {
        server = ExampleLauncher.startServer();
        player = ExampleLauncher.join(server, "Skilled");
    }

    @Test
    void unlockWithEnoughXpIsSyncedToTheClient() {
        // 350 XP, and the unlock below leaves 50, so TORPEDO_DASH costs 300.
        OdmSkillData.get(server).addXp(player.method_5667(), 350);
        ClientPlayNetworking.send(new OdmSkillActionPayload(OdmSkill.TORPEDO_DASH.id, OdmSkillActionPayload.UNLOCK));
        assertTrue(OdmSkillClient.isUnlocked(OdmSkill.TORPEDO_DASH));
        // An unlocked skill starts out active.
        assertTrue(OdmSkillClient.isActive(OdmSkill.TORPEDO_DASH));
        assertEquals(50, OdmSkillClient.getXp());

        // Disabling turns the skill off but keeps it unlocked.
        ClientPlayNetworking.send(new OdmSkillActionPayload(OdmSkill.TORPEDO_DASH.id, OdmSkillActionPayload.DISABLE));
        assertFalse(OdmSkillClient.isActive(OdmSkill.TORPEDO_DASH));
    }

    @Test
    void unlockShortOfXpIsRefusedAndStillSynced() {
        // 599 XP falls short of REVERSE_GRIPS, yet the client still receives the unchanged 599.
        OdmSkillData.get(server).addXp(player.method_5667(), 599);
        ClientPlayNetworking.send(new OdmSkillActionPayload(OdmSkill.REVERSE_GRIPS.id, OdmSkillActionPayload.UNLOCK));
        assertFalse(OdmSkillClient.isUnlocked(OdmSkill.REVERSE_GRIPS));
        assertEquals(599, OdmSkillClient.getXp());
    }

    @Test
    void savedSkillsSurviveASave() {
        OdmSkillData.get(server).addXp(player.method_5667(), 700);
        OdmSkillData.get(server).unlock(player.method_5667(), OdmSkill.REVERSE_GRIPS);
        // Forces the main world's saved data to be written before the entry is read back.
        server.method_30002().method_17983().method_125();
        OdmSkillData.Entry entry = OdmSkillData.get(server).get(player.method_5667());
        // 700 minus the unlock cost leaves 100, so REVERSE_GRIPS costs 600, which fits the refusal
        // at 599.
        assertEquals(100, entry.xp);
        assertTrue(entry.isActive(OdmSkill.REVERSE_GRIPS));
    }

    @Test
    void titanKillGivesHeightScaledXpAndShowsTheGain() throws InterruptedException {
        List<String> drawn = new ArrayList<>();
        // A draw context that records each string it is asked to draw, instead of drawing it.
        class_332 hud = new class_332(class_310.method_1551()) {
            @Override
            public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
                drawn.add(text);
                return 0;
            }
        };
        OdmSkills.awardTitanKill(player, mob(10f));
        // A 10-tall mob is worth 105 XP, recorded on the server and synced to the client.
        assertEquals(105, OdmSkillData.get(server).get(player.method_5667()).xp);
        assertEquals(105, OdmSkillClient.getXp());
        OdmSkills.awardTitanKill(player, mob(200f));
        // A 200-tall mob adds 1000, which the comment below calls clamped: 105 + 1000 = 1105.
        assertEquals(1105, OdmSkillClient.getXp());
        // The clamped second award tops up the live popup: +105 then +1000 types out as +1105.
        Thread.sleep(300);
        HudRenderCallback.EVENT.invoker().onHudRender(hud, null);
        // Exactly one string: the two gains merged into one popup, not two.
        assertEquals(List.of("+1105"), drawn);
    }

    private class_1309 mob(float height) {
        // Only the height varies between the mobs, so the height alone sets the XP.
        class_1299<Mob> type = class_1299.class_1300.<Mob>method_5903(Mob::new, null).method_17687(1f, height).method_5905("mob");
        return new Mob(type, server.method_30002());
    }

    static class Mob extends class_1309 {
        Mob(class_1299<? extends class_1309> type, class_1937 world) {
            super(type, world);
        }
    }
}
