package daot;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import daot.world.ParadisChunkGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.ExampleLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1317;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2394;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TitansTest {
    private MinecraftServer server;
    private class_3218 world;
    private class_3222 player;

    @BeforeEach
    void join() {
        server = ExampleLauncher.startServer();
        world = server.method_30002();
        player = ExampleLauncher.join(server, "Scout");
    }

    /**
     * Spawns at block (x, 64, z) with an empty stack and spawn reason class_3730.field_16465,
     * returning the mob method_5894 gives back.
     */
    private <T extends class_1308> T spawn(class_1299<T> type, int x, int z) {
        return type.method_5894(world, class_1799.field_8037, null, new class_2338(x, 64, z), class_3730.field_16465, false, false);
    }

    /**
     * The condition is checked before each tick, so no tick runs when it already holds; running
     * out of ticks does not fail, so callers assert afterwards.
     */
    private void tickUntil(int most, BooleanSupplier done) {
        for (int i = 0; i < most && !done.getAsBoolean(); i++) ExampleLauncher.tick(server);
    }

    private static <T extends class_1297> T near(class_1937 world, Class<T> type, class_1297 at) {
        // The search box is the entity's bounds grown by 96 on every side; the first match in
        // stream order is returned, or null when none is found.
        return world.method_8390(type, at.method_5829().method_1014(96.0), e -> true).stream().findFirst().orElse(null);
    }

    private static class_1308 titanNear(class_1937 world, class_1297 at) {
        // As near, but only mobs that implement HeavyTitan count, whatever their class.
        return world.method_8390(class_1308.class, at.method_5829().method_1014(96.0), e -> e instanceof HeavyTitan)
                .stream().findFirst().orElse(null);
    }

    /** The Sad Titan in front of the player finds it, reaches and holds it in its hand. */
    private SadTitanEntity carriedBySadTitan() {
        SadTitanEntity titan = spawn(DannysAot.SAD_TITAN, 0, 0);
        // The player stands four blocks south of the titan at yaw 180.
        player.method_5808(0.5, 64, 4.5, 180f, 0f);
        tickUntil(40, () -> titan.method_5968() == player);
        assertSame(player, titan.method_5968());
        // Up to 200 ticks for the grab; no assert here, so callers check player.method_5854()
        // themselves.
        tickUntil(200, () -> player.method_5854() == titan);
        return titan;
    }

    @Test
    void sadTitanTargetsAPlayerInRangeAndCarriesItInItsHand() {
        SadTitanEntity titan = carriedBySadTitan();
        assertSame(titan, player.method_5854());
        // All three views of the grab must agree: the vehicle, TitanReach.isCarrying and the
        // CARRY_TAG in the player's tags.
        assertTrue(TitanReach.isCarrying(titan, player));
        assertTrue(player.method_5752().contains(TitanReach.CARRY_TAG));
    }

    @Test
    void aCarriedVictimCannotDismount() {
        SadTitanEntity titan = carriedBySadTitan();
        // method_5848 is called on the carried player, yet its vehicle must still be the titan.
        player.method_5848();
        assertSame(titan, player.method_5854());
    }

    @Test
    void aStrongMeleeBlowOnTheEyeStunsTheTitanAWeakOneDoesNot() {
        TitanEntity titan = spawn(DannysAot.TITAN, 0, 0);
        TitanEyeEntity eye = near(world, TitanEyeEntity.class, titan);
        class_1282 punch = world.method_48963().method_48802(player);
        // A 3-point blow returns false and leaves the eye unhurt, while 7 points stuns; the
        // threshold lies somewhere between the two.
        assertFalse(eye.method_5643(punch, 3f));
        assertFalse(titan.isEyeHurt());
        assertTrue(eye.method_5643(punch, 7f));
        assertTrue(titan.isEyeHurt());
    }

    @Test
    void aTitanWhoseTargetDiesJustBeforeATickWithoutGoalSelectionTicksOn() {
        TitanEntity titan = spawn(DannysAot.TITAN, 0, 0);
        player.method_5808(0.5, 64, 8.5, 180f, 0f);
        tickUntil(40, () -> titan.method_5968() == player);
        // Advances at most one tick so that field_6012 plus method_5628() is even; per the test's
        // name the next tick runs no goal selection, and the titan must still drop its dead target
        // on it.
        tickUntil(2, () -> (titan.field_6012 + titan.method_5628()) % 2 == 0);
        player.method_6033(0f);
        ExampleLauncher.tick(server);
        assertNull(titan.method_5968());
    }

    @Test
    void anEatingSadTitansEyeTakesNoHitUnlessStunningWhileGrabbedIsOnAndAHitBleeds() {
        SadTitanEntity titan = carriedBySadTitan();
        // The eye tests below need the titan eating, which can take up to 400 ticks after the
        // grab.
        tickUntil(400, titan::isEating);
        class_3222 hunter = new class_3222(server, world, new GameProfile(UUID.randomUUID(), "Hunter"));
        world.method_8649(hunter);
        class_1282 blade = world.method_48963().method_48802(hunter);
        SadTitanEyeEntity eye = near(world, SadTitanEyeEntity.class, titan);
        // The eye's client instance finds its titan's by the parent's UUID.
        class_638 tracked = class_310.method_1551().field_1687;
        assertSame(tracked.method_8469(titan.method_5628()), ((SadTitanEyeEntity) tracked.method_8469(eye.method_5628())).getParentTitan());
        // The client world keeps the drops the blood effect's receiver spawns.
        List<class_2394> blood = new ArrayList<>();
        // The replacement records each effect passed to method_8406 instead of showing it, so the
        // blood drops can be counted.
        class_310.method_1551().field_1687 = new class_638() {
            @Override
            public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
                blood.add(effect);
            }
        };
        assertFalse(eye.method_5643(blade, 7f));
        assertFalse(titan.isEyeHurt());
        assertTrue(blood.isEmpty());
        ModConfig.get().canStunWhileGrabbed = true;
        boolean hit = eye.method_5643(blade, 7f);
        // The setting is switched back right after the one hit and before any assert, so a failing
        // assert cannot leave it on for later tests.
        ModConfig.get().canStunWhileGrabbed = false;
        assertTrue(hit);
        assertTrue(titan.isEyeHurt());
        assertFalse(blood.isEmpty());
        // Stunned, the eye takes no second hit and does not bleed again.
        blood.clear();
        assertFalse(eye.method_5643(blade, 7f));
        assertTrue(blood.isEmpty());
        // Once the stun and its cooldown have worn off, a strong hit stuns again.
        tickUntil(400, () -> !titan.isEyeHurt());
        for (int i = 0; i < 100; i++) ExampleLauncher.tick(server);
        assertTrue(eye.method_5643(blade, 7f));
        assertTrue(titan.isEyeHurt());
    }

    @Test
    void killingATitanThroughItsNapeEarnsOdmXp() {
        TitanEntity titan = spawn(DannysAot.TITAN, 0, 0);
        TitanNapeEntity nape = near(world, TitanNapeEntity.class, titan);
        assertSame(titan, nape.getParentTitan());
        assertTrue(nape.method_5643(world.method_48963().method_48802(player), 5f));
        assertTrue(titan.isDead());
        // 25 + 8 per block of its 15-block height.
        assertEquals(145, OdmSkillData.get(server).get(player.method_5667()).xp);
    }

    @Test
    void aHeadshotOnAPlayerKillsItAndThrowsItsHead() {
        class_3222 victim = ExampleLauncher.join(server, "Victim");
        victim.method_5814(0, 64, 5);
        class_243 forward = new class_243(0, 0, 1);
        class_1282 shot = world.method_48963().method_48802(player);
        // Below 74% of its height a hit is no headshot.
        assertFalse(Decapitation.tryHeadshot(player, victim, new class_243(0, 65.2, 5), forward, shot, 5f));
        // For a standing player 1.8 blocks tall, 74% is 1.332, putting the cut-off near y 65.33:
        // 65.2 lies below it and 65.6 above.
        assertTrue(Decapitation.tryHeadshot(player, victim, new class_243(0, 65.6, 5), forward, shot, 5f));
        assertTrue(victim.method_29504());
        assertNotNull(near(world, SeveredHeadEntity.class, victim));
    }

    @Test
    void theSpawnEggUsedOnABlockSpawnsAPureTitan() {
        class_1799 egg = new class_1799(DannysAot.PURE_TITAN_SPAWN_EGG);
        player.method_6122(class_1268.field_5808, egg);
        class_2338 ground = new class_2338(8, 63, 8);
        world.method_8501(ground, class_2246.field_10340.method_9564());
        class_1838 use = new class_1838(player, class_1268.field_5808,
                new class_3965(new class_243(8.5, 64, 8.5), class_2350.field_11036, ground, false));
        // The egg is used on the top face of stone at (8, 63, 8), so the titan must appear in the
        // block above it, and the single egg is used up.
        assertEquals(class_1269.field_21466, DannysAot.PURE_TITAN_SPAWN_EGG.method_7884(use));
        class_1308 titan = titanNear(world, player);
        assertEquals(new class_2338(8, 64, 8), titan.method_24515());
        assertTrue(egg.method_7960());
    }

    @Test
    void theStrwsItemPlacesAStrwsBlockFacingThePlayer() {
        class_2338 ground = new class_2338(0, 63, 0);
        world.method_8501(ground, class_2246.field_10340.method_9564());
        // North of it, looking south.
        player.method_5808(0.5, 64, -1.5, 0f, 0f);
        class_1799 strws = new class_1799(DannysAot.STRWS_ITEM, 2);
        player.method_6122(class_1268.field_5808, strws);
        DannysAot.STRWS_ITEM.method_7884(new class_1838(player, class_1268.field_5808,
                new class_3965(new class_243(0.5, 64, 0.5), class_2350.field_11036, ground, false)));
        class_2680 placed = world.method_8320(ground.method_10084());
        assertSame(DannysAot.STRWS_BLOCK, placed.method_26204());
        // The placed block faces north, back toward the player standing north of it, and one of
        // the two items is used.
        assertEquals(class_2350.field_11043, placed.method_11654(class_2741.field_12481));
        assertEquals(1, strws.method_7947());
    }

    /** The natural spawner's check of the type's registered spawn restriction; seed 4096 rolls 0.098 first. */
    private boolean canSpawnNaturally(class_1299<?> type) {
        return class_1317.method_20638(type, world, class_3730.field_16459, new class_2338(0, 64, 0), class_5819.method_43049(4096));
    }

    @Test
    void naturalSpawnsRollTwelvePercentForTheSadTitanAndThreeForTheTropicalOneOncePerTick() {
        // The first roll of 0.098 is under 12%, so the Sad Titan passes; a second check in the
        // same tick fails, as the test's name says it rolls only once per tick.
        assertTrue(canSpawnNaturally(DannysAot.SAD_TITAN));
        assertFalse(canSpawnNaturally(DannysAot.SAD_TITAN));
        ExampleLauncher.tick(server);
        // After a tick the Tropical titan rolls again, and 0.098 is not under 3%.
        assertFalse(canSpawnNaturally(DannysAot.TITAN_TROPICAL));
        // Over the cap of ten loaded titans a player (Sad titans count too), nothing spawns, and a natural spawn discards itself.
        for (int i = 0; i < 20; i++) spawn(DannysAot.SAD_TITAN, 40 * i, 200);
        ExampleLauncher.tick(server);
        assertFalse(canSpawnNaturally(DannysAot.SAD_TITAN));
        assertTrue(DannysAot.SAD_TITAN.method_5894(world, class_1799.field_8037, null, new class_2338(0, 64, 0), class_3730.field_16459,
                false, false).method_31481());
    }

    @Test
    void breachedDistrictsGetTitansNearPlayersInsideThemOnly() {
        class_3218 paradis = server.standInAddWorld(class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60655("dannys-aot", "paradis")));
        class_3222 inside = new class_3222(server, paradis, new GameProfile(UUID.randomUUID(), "Inside"));
        class_3222 outside = new class_3222(server, paradis, new GameProfile(UUID.randomUUID(), "Outside"));
        // District 0 juts out of Wall Sina to the south; the origin is in no district.
        inside.method_5814(0.5, -64, 384.5);
        outside.method_5814(0.5, -64, 0.5);
        paradis.method_8649(inside);
        paradis.method_8649(outside);
        assertEquals(0, ParadisChunkGenerator.districtIndexAt(0, 384));
        BreachManager.get(server).getBreachedDistricts().add(0);
        FabricLoader.StandInLoader.MODS.add("dmnk");
        try {
            tickUntil(4000, () -> titanNear(paradis, inside) != null);
        } finally {
            FabricLoader.StandInLoader.MODS.remove("dmnk");
        }
        assertNotNull(titanNear(paradis, inside));
        // The two players are 384 blocks apart, so the two 96-block search boxes never overlap and
        // a titan found near one is never found near the other.
        assertNull(titanNear(paradis, outside));
    }
}
