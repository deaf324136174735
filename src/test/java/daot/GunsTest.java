/*
 * Drives the mod's guns end to end on a server that ExampleLauncher starts, with one joined
 * player. Each test puts a stack in the main hand, then sends the fire or reload payload the
 * client would send, or feeds raw key events to the client. It then checks ammo, damage, cooldown,
 * entity outcomes and offhand rules. The last test fires a Distant Horizons render event through
 * StandInDh.EVENTS and checks what DhFlareDepth records from it.
 */
package daot;

import static org.junit.jupiter.api.Assertions.*;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.render.IDhApiRenderProxy;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;
import com.seibel.distanthorizons.api.objects.DhApiResult;
import com.seibel.distanthorizons.api.objects.math.DhApiMat4f;
import com.seibel.distanthorizons.coreapi.StandInDh;
import daot.gun.GunClientState;
import daot.gun.GunItem;
import daot.network.GunFirePayload;
import daot.network.GunReloadPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.ExampleLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GunsTest {
    /** A plain mob to shoot at. */
    static class Target extends class_1308 {
        Target(class_1299<Target> type, class_1937 world) {
            super(type, world);
        }
    }

    /**
     * The target type is built once for all tests: 0.6 wide and 1.8 tall. A level shot from a
     * player at the same feet height meets it at eye level, about 1.62 up.
     */
    static final class_1299<Target> TARGET =
            class_1299.class_1300.method_5903(Target::new, class_1311.field_6302).method_17687(0.6f, 1.8f).method_5905("target");

    private MinecraftServer server;
    private class_3218 world;
    private class_3222 player;

    /**
     * Runs before every test, so each one starts on a fresh server with a player named Gunner in
     * its main world.
     */
    @BeforeEach
    void join() {
        server = ExampleLauncher.startServer();
        world = server.method_30002();
        player = ExampleLauncher.join(server, "Gunner");
    }

    /**
     * Returns the stack it was given, so a test can read that stack's ammo and components after
     * the server acts on it.
     */
    private class_1799 hold(class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
        return stack;
    }

    /**
     * Cooldowns and fuses below are counted in these server ticks.
     */
    private void ticks(int n) {
        for (int i = 0; i < n; i++) ExampleLauncher.tick(server);
    }

    @Test
    void aLoadedMusketDamagesAMobInRangeAndSpendsItsRoundThenAnEmptyOneDoesNothing() {
        Target mob = new Target(TARGET, world);
        // The mob stands 30 blocks along +z, which yaw 0 faces, at the player's feet height.
        mob.method_5814(0.5, 64, 30.5);
        world.method_8649(mob);
        player.method_5808(0.5, 64, 0.5, 0f, 0f);
        class_1799 musket = hold(new class_1799(DannysAot.MUSKET));

        // Pitch 0 and yaw 0 make a level shot straight at the mob; the assertions straight after
        // send expect the server to have handled it already.
        ClientPlayNetworking.send(new GunFirePayload(0f, 0f, false));
        // Damage is max health minus current health: one musket round deals 10.
        assertEquals(10f, mob.method_6063() - mob.method_6032());
        // The musket's single round is spent, and the fire time is stamped on the stack.
        assertEquals(0, GunItem.getAmmo(musket));
        assertNotNull(musket.method_57824(DannysAot.GUN_LAST_FIRED));

        // After 31 ticks, any firing cooldown has passed. The second shot can then fail only for
        // want of a round, and the damage stays at 10.
        ticks(31);
        ClientPlayNetworking.send(new GunFirePayload(0f, 0f, false));
        assertEquals(10f, mob.method_6063() - mob.method_6032());
    }

    @Test
    void aReloadTakesARoundFromTheInventoryAndIsFreeInCreative() {
        class_1799 musket = hold(new class_1799(DannysAot.MUSKET));
        GunItem.setAmmo(musket, 0);
        class_1799 rounds = new class_1799(DannysAot.PAPER_CARTRIDGE, 3);
        // Three cartridges go in slot 5, apart from the held musket, so the reload has to search
        // the inventory.
        player.method_31548().method_5447(5, rounds);

        ClientPlayNetworking.send(new GunReloadPayload(false));
        // One reload loads one round and takes one cartridge from that same stack: 3 becomes 2.
        assertEquals(1, GunItem.getAmmo(musket));
        assertEquals(2, rounds.method_7947());

        GunItem.setAmmo(musket, 0);
        // Clearing slot 5 leaves no cartridge anywhere, so this reload is refused.
        player.method_31548().method_5447(5, class_1799.field_8037);
        ClientPlayNetworking.send(new GunReloadPayload(false));
        assertEquals(0, GunItem.getAmmo(musket));
        // Turns on the creative ability flag, under which the same empty-inventory reload loads a
        // round for free.
        player.method_31549().field_7477 = true;
        ClientPlayNetworking.send(new GunReloadPayload(false));
        assertEquals(1, GunItem.getAmmo(musket));
    }

    @Test
    void pressingRWithAnEmptyGunReloadsIt() {
        class_1799 musket = hold(new class_1799(DannysAot.MUSKET));
        GunItem.setAmmo(musket, 0);
        player.method_31548().method_5447(5, new class_1799(DannysAot.PAPER_CARTRIDGE, 3));
        class_310 client = class_310.method_1551();
        // GLFW key code 82 is R; action 1 presses it, and the matching call after the tick
        // releases it with action 0.
        client.field_1774.method_1466(client.method_22683().method_4490(), 82, 0, 1, 0);
        // One tick lets the client's key handling send the reload and the server apply it.
        ticks(1);
        client.field_1774.method_1466(client.method_22683().method_4490(), 82, 0, 0, 0);
        assertEquals(1, GunItem.getAmmo(musket));

        // The reload's cooldown reached the client: the trigger sends no fire, so no recoil follows.
        client.field_1774.method_1466(client.method_22683().method_4490(), 0, 0, 1, 0);
        // Two ticks for the trigger press to be read, while the reload's cooldown is still live on
        // the client.
        ticks(2);
        client.field_1774.method_1466(client.method_22683().method_4490(), 0, 0, 0, 0);
        // Zero recoil shows that no shot left the client.
        assertEquals(0f, GunClientState.recoil(1f));
    }

    @Test
    void aMusketShotAtTheCrawlingAbnormalTitansNapeGlancesAndTheAntiTitanRifleBeheadsIt() {
        // Spawns one crawler at the origin, so the nape query below cannot pick up another titan's
        // nape.
        CrawlingAbnormalTitanEntity titan = DannysAot.CRAWLING_ABNORMAL_TITAN.method_5894(world, class_1799.field_8037, null,
                new class_2338(0, 64, 0), class_3730.field_16465, false, false);
        // One tick before the query; the query below expects the nape hitbox entity to exist by
        // then.
        ExampleLauncher.tick(server);
        CrawlingAbnormalTitanNapeEntity nape = world.method_8390(CrawlingAbnormalTitanNapeEntity.class, titan.method_5829().method_1014(8), e -> true).get(0);
        // From ten blocks behind the nape, looking back at it.
        class_243 centre = nape.method_5829().method_1005();
        // Horizontal unit vector from the titan's position out through the nape: subtract, zero
        // the y, normalise.
        class_243 out = centre.method_1020(titan.method_19538()).method_18805(1, 0, 1).method_1029();
        class_243 eye = centre.method_1019(out.method_1021(10));
        // The feet are placed below the aim point by the eye height (eye y minus feet y), so the
        // player's eyes sit exactly on that point.
        player.method_5808(eye.field_1352, eye.field_1351 - (player.method_33571().field_1351 - player.method_23318()), eye.field_1350, 0f, 0f);
        // The look vector for a yaw is (-sin yaw, cos yaw) in x and z, so atan2(out.x, -out.z)
        // faces along -out. For out = (0, 0, 1): yaw 180°, and the look is (0, -1), back at the
        // nape.
        float yaw = (float) Math.toDegrees(Math.atan2(out.field_1352, -out.field_1350));

        hold(new class_1799(DannysAot.MUSKET));
        ClientPlayNetworking.send(new GunFirePayload(0f, yaw, false));
        // The same shot with a musket only glances, and the titan lives.
        assertFalse(titan.isDead());
        hold(new class_1799(DannysAot.ANTI_TITAN_RIFLE));
        ClientPlayNetworking.send(new GunFirePayload(0f, yaw, false));
        // The rifle's shot, on the same line, beheads it.
        assertTrue(Decapitation.isBeheaded(titan));
    }

    @Test
    void aThrownStickGrenadeLandsLightsAndExplodesAfterItsFuse() {
        // A solid block whose top face is at y 64, under the throw, for the grenade to land on.
        world.method_8501(new class_2338(0, 63, 0), class_2246.field_10340.method_9564());
        // Pitch 90 looks straight down from 4 blocks above that face.
        player.method_5808(0.5, 68, 0.5, 0f, 90f);
        class_1799 grenades = hold(new class_1799(DannysAot.STICK_GRENADE));
        // Starts using the held grenade, as a right-click would; ten ticks later method_6075 ends
        // the use, which throws it.
        grenades.method_7913(world, player, class_1268.field_5808);
        ticks(10);
        player.method_6075();
        // The held stack is now empty, so the one grenade has left the hand.
        assertTrue(grenades.method_7960());
        StickGrenadeEntity grenade = world.method_8390(StickGrenadeEntity.class, player.method_5829().method_1014(4), e -> true).get(0);

        // Up to 100 ticks to land; the loop stops on the tick it does.
        for (int i = 0; i < 100 && !grenade.hasLanded(); i++) ExampleLauncher.tick(server);
        assertTrue(grenade.hasLanded());
        // Within half a block of 64, the top of the placed block.
        assertEquals(64.0, grenade.method_23318(), 0.5);
        // Alive after 38 further ticks and removed on the 39th, which pins the fuse to 39 ticks
        // counted from the landing tick.
        ticks(38);
        assertFalse(grenade.method_31481());
        ticks(1);
        assertTrue(grenade.method_31481());
    }

    @Test
    void aGunInTheOffHandIsMovedOutByItsInventoryTickAndTheOffhandSlotRefusesIt() {
        player.method_6122(class_1268.field_5810, new class_1799(DannysAot.MARLEYAN_MAUSER));
        // One tick: the gun's inventory tick moves it out, leaving the offhand empty and the
        // Mauser in the main hand.
        ExampleLauncher.tick(server);
        assertTrue(player.method_6079().method_7960());
        assertSame(DannysAot.MARLEYAN_MAUSER, player.method_6047().method_7909());

        // The hotbar's first stack swapped into the inventory menu's offhand slot (inventory index 40).
        class_1735 offhand = player.field_7498.field_7761.stream().filter(s -> s.method_34266() == 40).findFirst().orElseThrow();
        player.method_31548().method_5447(0, new class_1799(DannysAot.MUSKET));
        player.field_7498.method_30010(offhand.field_7874, 0, class_1713.field_7791, player);
        // Swapping the musket in is refused, so the offhand stays empty.
        assertTrue(player.method_6079().method_7960());
        player.method_31548().method_5447(0, new class_1799(DannysAot.PAPER_CARTRIDGE));
        player.field_7498.method_30010(offhand.field_7874, 0, class_1713.field_7791, player);
        // A cartridge swaps in, so the slot turns away only guns, not every item.
        assertSame(DannysAot.PAPER_CARTRIDGE, player.method_6079().method_7909());
    }

    @Test
    void aDistantHorizonsFrameReachesTheFlareDepthMergeWhichThenReadsDhsDepthTexture() throws ReflectiveOperationException {
        // A one-element array, so the lambda can count calls.
        int[] reads = {0};
        IDhApiRenderProxy dh = DhApi.Delayed.renderProxy;
        // Swaps in a proxy that counts reads and returns an unsuccessful result; finally puts the
        // original back so other tests are not affected.
        DhApi.Delayed.renderProxy = () -> {
            reads[0]++;
            return new DhApiResult<>(false, -1);
        };
        try {
            DhFlareDepth.mergeIntoMainDepth();
            assertEquals(0, reads[0], "no DH frame yet: the merge stays off");
            // A projection with near 0.5 and a translation in its last column (row-major).
            float[] rows = {1, 0, 0, 3, 0, 2, 0, 0, 0, 0, -1, -1, 0, 0, -1, 0};
            StandInDh.EVENTS.fire(DhApiBeforeRenderEvent.class,
                    new DhApiCancelableEventParam<>(new DhApiRenderParam(new DhApiMat4f(rows), 0.5f)));
            // Reads the private static fields in which the event handler stores the projection and
            // the near plane.
            var projection = DhFlareDepth.class.getDeclaredField("dhProjection");
            var near = DhFlareDepth.class.getDeclaredField("dhNear");
            projection.setAccessible(true);
            near.setAccessible(true);
            Matrix4f seen = (Matrix4f) projection.get(null);
            assertEquals(3f, seen.m30());
            assertEquals(2f, seen.m11());
            assertEquals(-1f, seen.m23());
            assertEquals(0.5f, near.getFloat(null));
            // Now that a frame has been seen, the merge reads DH's depth through the proxy once.
            DhFlareDepth.mergeIntoMainDepth();
            assertEquals(1, reads[0]);
        } finally {
            DhApi.Delayed.renderProxy = dh;
        }
    }
}
