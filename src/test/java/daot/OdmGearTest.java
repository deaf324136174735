package daot;

import static org.junit.jupiter.api.Assertions.*;

import daot.network.GlassSmashPayload;
import daot.network.OdmRigLeanPayload;
import daot.network.SetHarnessGearPayload;
import daot.network.TorpedoHitboxPayload;
import java.lang.reflect.Field;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.ExampleLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1313;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OdmGearTest {
    private MinecraftServer server;
    private class_3218 world;

    /** DMNK loaded, as if it had been when the mod started: its rules register. */
    @BeforeAll
    static void loadDmnk() {
        ExampleLauncher.startServer();
        // The mod id goes into the loaded mods before the two registrations run, and it stays
        // there until unloadDmnk.
        FabricLoader.StandInLoader.MODS.add("dmnk");
        DmnkPermits.register();
        DmnkGameRules.register();
    }

    @AfterAll
    static void unloadDmnk() {
        // Restores the static list of loaded mods, so test classes that run later do not see DMNK
        // as loaded.
        FabricLoader.StandInLoader.MODS.remove("dmnk");
    }

    @BeforeEach
    void start() {
        server = ExampleLauncher.startServer();
        world = server.method_30002();
    }

    private class_3222 wearer(String name, class_1792 gear) {
        class_3222 player = ExampleLauncher.join(server, name);
        class_1799 harness = new class_1799(DannysAot.ODM_HARNESS);
        // A null gear leaves the harness empty; otherwise the gear stack is stored in the harness
        // stack before it is equipped.
        if (gear != null) OdmHarness.setGear(harness, new class_1799(gear));
        player.method_5673(class_1304.field_6172, harness);
        return player;
    }

    @Test
    void harnessGearSlotTakesOdmGearOnly() {
        class_3222 player = wearer("Harnessed", null);
        // The harness slot is found by its type in the player's own screen handler; orElseThrow
        // fails the test if wearing the harness added no such slot.
        class_1735 slot = player.field_7498.field_7761.stream().filter(s -> s instanceof HarnessGearSlot).findFirst().orElseThrow();
        player.method_31548().method_5447(0, new class_1799(DannysAot.BLADE));
        // Button 0 with this action moves inventory slot 0 into the clicked slot, as the empty
        // slot 0 further down shows; a blade must be refused and stay where it is.
        player.field_7498.method_30010(slot.field_7874, 0, class_1713.field_7791, player);
        assertTrue(OdmHarness.getGear(player).method_7960());
        player.method_31548().method_5447(0, new class_1799(DannysAot.ODM_GEAR));
        player.field_7498.method_30010(slot.field_7874, 0, class_1713.field_7791, player);
        assertSame(DannysAot.ODM_GEAR, OdmHarness.getGear(player).method_7909());
        assertTrue(player.method_31548().method_5438(0).method_7960());

        // The creative tab's slot sends the gear: stored for creative players only, and ODM gear only.
        ClientPlayNetworking.send(new SetHarnessGearPayload(new class_1799(DannysAot.ODM_APG)));
        // The player is not in creative yet, so the APG sent above was ignored and the ODM gear
        // stays.
        assertSame(DannysAot.ODM_GEAR, OdmHarness.getGear(player).method_7909());
        // With creative mode on, a blade is still refused, while the APG replaces the stored gear.
        player.method_31549().field_7477 = true;
        ClientPlayNetworking.send(new SetHarnessGearPayload(new class_1799(DannysAot.BLADE)));
        assertSame(DannysAot.ODM_GEAR, OdmHarness.getGear(player).method_7909());
        ClientPlayNetworking.send(new SetHarnessGearPayload(new class_1799(DannysAot.ODM_APG)));
        assertSame(DannysAot.ODM_APG, OdmHarness.getGear(player).method_7909());
    }

    /** Falls 20 blocks onto stone; answers the health lost. */
    private float fallTwentyBlocks(class_3222 player) {
        // A single stone block under x 0, z 0; the player starts 20 blocks above its top face, at
        // y 84 against a top face at y 64.
        world.method_8501(new class_2338(0, 63, 0), class_2246.field_10340.method_9564());
        player.method_5808(0.5, 84, 0.5, 0f, 0f);
        // One move of 30 blocks down: the collision clips it to 20 at the stone, so the fall
        // distance is 20 and landing deals the damage within the same call.
        player.method_5784(class_1313.field_6308, new class_243(0, -30, 0));
        // Full health minus current health, which needs the player to start at full health.
        return player.method_6063() - player.method_6032();
    }

    @Test
    void odmBootsCountAFallAsThreeTenthsOfIt() {
        // Three blocks are safe, each further one costs a point.
        assertEquals(17f, fallTwentyBlocks(ExampleLauncher.join(server, "Faller")));
        // Boots count the fall as 20 × 0.3 = 6 blocks, and 6 - 3 safe blocks = 3 points.
        class_3222 booted = ExampleLauncher.join(server, "Booted");
        booted.method_5673(class_1304.field_6166, new class_1799(DannysAot.ODM_BOOTS));
        assertEquals(3f, fallTwentyBlocks(booted));
    }

    @Test
    void torpedoHitboxNeedsAnAirborneWearerWithTorpedoDash() {
        class_3222 player = wearer("Torpedo", DannysAot.ODM_GEAR);
        // The player is off the ground but lacks the TORPEDO_DASH skill, so the small hitbox is
        // refused.
        player.method_24830(false);
        ClientPlayNetworking.send(new TorpedoHitboxPayload(true));
        assertFalse(TorpedoHitbox.isSmall(player));

        // XP is added before the unlock, and the unlock must take effect for the next request to
        // be granted.
        OdmSkillData.get(server).addXp(player.method_5667(), 300);
        OdmSkillData.get(server).unlock(player.method_5667(), OdmSkill.TORPEDO_DASH);
        ClientPlayNetworking.send(new TorpedoHitboxPayload(true));
        assertTrue(TorpedoHitbox.isSmall(player));
        // Exact float heights: 0.6 while the hitbox is small, and the normal 1.8 once it is
        // restored after landing.
        assertEquals(0.6f, player.method_17682());

        // The client player lands on a block; its move reaches the server player, and the server's next tick ends it.
        class_310.method_1551().field_1687.method_8501(new class_2338(0, -2, 0), class_2246.field_10340.method_9564());
        class_310.method_1551().field_1724.method_18799(new class_243(0, -2, 0));
        // After the first tick the server player is on the ground; only the tick after that
        // restores the normal hitbox.
        ExampleLauncher.tick(server);
        assertTrue(player.method_24828());
        ExampleLauncher.tick(server);
        assertFalse(TorpedoHitbox.isSmall(player));
        assertEquals(1.8f, player.method_17682());
    }

    @Test
    void glassSmashBreaksTheListedGlassNearTheSender() {
        class_3222 player = ExampleLauncher.join(server, "Smasher");
        // A fresh block type with default settings, added to the conventional glass-pane tag.
        // Stone is not in that tag, and the far pane sits 40 blocks out along x.
        class_2248 glass = new class_2248(class_4970.class_2251.method_9637());
        ConventionalBlockTags.GLASS_PANES.standInAdd(glass);
        class_2338 pane = new class_2338(1, 0, 0), stone = new class_2338(0, 1, 1), far = new class_2338(40, 0, 0);
        world.method_8501(pane, glass.method_9564());
        world.method_8501(stone, class_2246.field_10340.method_9564());
        world.method_8501(far, glass.method_9564());
        // One payload lists all three positions; only the tagged pane near the sender may turn to
        // air.
        ClientPlayNetworking.send(new GlassSmashPayload(List.of(pane, stone, far)));
        assertTrue(world.method_8320(pane).method_26215());
        assertSame(class_2246.field_10340, world.method_8320(stone).method_26204());
        assertSame(glass, world.method_8320(far).method_26204());

        // A player who may not build (as in adventure mode) breaks none.
        world.method_8501(pane, glass.method_9564());
        // With world modification turned off, the same request leaves the pane standing.
        player.method_31549().field_7476 = false;
        ClientPlayNetworking.send(new GlassSmashPayload(List.of(pane)));
        assertSame(glass, world.method_8320(pane).method_26204());
    }

    @Test
    void rigRiderLeansAndALongRunEarnsAPermitTier() throws Exception {
        class_3222 player = wearer("Rider", DannysAot.ODM_GEAR);
        class_2338 ground = new class_2338(0, -1, 3);
        // The rig item is used on the top face of the block at 0, -1, 3, and the rig is then
        // looked for within 8 blocks of the player.
        player.method_6122(class_1268.field_5808, new class_1799(DannysAot.ODM_TRAINING_RIG));
        DannysAot.ODM_TRAINING_RIG.method_7884(new class_1838(player, class_1268.field_5808,
                new class_3965(class_243.method_24953(ground), class_2350.field_11036, ground, false)));
        OdmRigEntity rig = world.method_8390(OdmRigEntity.class, player.method_5829().method_1014(8), e -> true).get(0);
        // Interacting with the rig mounts the player on it, as the next assert checks.
        rig.method_5688(player, class_1268.field_5808);
        assertSame(rig, player.method_5854());

        // The rig's grace period passes before any input is checked.
        for (int i = 0; i < OdmRigEntity.GRACE_TICKS; i++) ExampleLauncher.tick(server);
        // E, the inventory key again once the game rebuilt its key map, leans the rig left.
        class_310 client = class_310.method_1551();
        // Key 69 is pressed and never released here. After one tick the input handler is on
        // cooldown; after the next, the balance has gone below zero, which means leaning left.
        client.field_1774.method_1466(client.method_22683().method_4490(), 69, 0, 1, 0);
        ExampleLauncher.tick(server);
        assertTrue(OdmRigInputHandler.onCooldown());
        ExampleLauncher.tick(server);
        assertTrue(rig.getBalance() < 0f);

        // The run started 31 s ago; leaning left until the rig throws its rider ends it.
        Field start = OdmRigEntity.class.getDeclaredField("runStartNanos");
        start.setAccessible(true);
        start.setLong(rig, System.nanoTime() - 31_000_000_000L);
        // Up to 200 ticks of leaning left, one payload per tick, stopping as soon as the rig
        // throws its rider.
        for (int i = 0; i < 200 && player.method_5854() == rig; i++) {
            ClientPlayNetworking.send(new OdmRigLeanPayload(true));
            ExampleLauncher.tick(server);
        }
        assertNull(player.method_5854());
        // The permit tier is 1 on the server, and the same tier has reached the client-side copy.
        assertEquals(1, DmnkPermits.getTier(server, player.method_5667()));
        assertEquals(1, DmnkPermits.clientTier);
    }

    @Test
    void apgGasReadsFullWhenUnsetAndItsSerialIsStampedOnce() {
        class_3222 player = ExampleLauncher.join(server, "Crafter");
        class_1799 apg = new class_1799(DannysAot.ODM_APG);
        // A stack with no gas stored reads as full.
        assertEquals(ODMAPGItem.MAX_GAS, ODMAPGItem.getGas(apg));
        // Crafting by a player stamps a serial of D- followed by seven digits; crafting the same
        // stack again keeps that serial.
        apg.method_7909().method_54465(apg, world, player);
        String serial = DmnkOdmSerials.getSerial(apg);
        assertTrue(serial.matches("D-\\d{7}"));
        apg.method_7909().method_54465(apg, world, player);
        assertEquals(serial, DmnkOdmSerials.getSerial(apg));
        class_1799 next = new class_1799(DannysAot.ODM_APG);
        // A second stack, crafted without a player, still gets a serial, and a different one.
        next.method_7909().method_7843(next, world);
        assertNotEquals(serial, DmnkOdmSerials.getSerial(next));
    }

    @Test
    void fragileSyringesShatterOnTheThirdDoseAndWearNothingWithTheRuleOff() {
        class_3222 player = ExampleLauncher.join(server, "Medic");
        // With the fragileSyringes rule still off, a dose adds no wear.
        class_1799 syringe = FragileSyringes.spendDose(new class_1799(DannysAot.EMPTY_SYRINGE), player, world);
        assertEquals(0, syringe.method_57825(DannysAot.SYRINGE_WEAR, 0));

        // Looks the rule up with a newly built key of the same name and boolean category, then
        // turns it on for this server.
        world.method_8450().method_20746(new class_1928.class_4313<class_1928.class_4310>("fragileSyringes",
                class_1928.class_5198.field_24094)).method_20758(true, server);
        // Two doses with the rule on give wear 2; the third dose returns an empty stack, meaning
        // the syringe shattered.
        syringe = FragileSyringes.spendDose(syringe, player, world);
        syringe = FragileSyringes.spendDose(syringe, player, world);
        assertEquals(2, syringe.method_57825(DannysAot.SYRINGE_WEAR, 0));
        assertTrue(FragileSyringes.spendDose(syringe, player, world).method_7960());
    }
}
