package daot;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import daot.network.CartMinigunTriggerPayload;
import daot.network.MobileCannonPayload;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.impl.ExampleLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1324;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CannonsTest {
    /**
     * All three are replaced by join before each test, so no world or player carries over from one
     * test to the next.
     */
    private MinecraftServer server;
    private class_3218 world;
    private class_3222 player;

    @BeforeEach
    void join() {
        // A new server for every test; world is its overworld, where the floor, cannons, rails and
        // targets all go.
        server = ExampleLauncher.startServer();
        world = server.method_30002();
        player = ExampleLauncher.join(server, "Gunner");
        // A stone floor at y 63 around the origin.
        for (int x = -6; x <= 6; x++) {
            // Stone covers x -6..6 and z -4..14, a 13 by 19 patch that holds the cannon at z 0,
            // the cargo at z 4, the rail up to z 8 and the target at z 9.5.
            for (int z = -4; z <= 14; z++) world.method_8501(new class_2338(x, 63, z), class_2246.field_10340.method_9564());
        }
    }

    /** The player (facing south) uses the item on the block below; returns what it placed. */
    private <T extends class_1297> T use(class_1792 item, class_2338 on, Class<T> placed) {
        class_1799 stack = new class_1799(item);
        // A single item in the main hand, so the stack is empty afterwards only if using the item
        // consumed it.
        player.method_6122(class_1268.field_5808, stack);
        player.method_36456(0f);
        // The click hits the centre of the block's top face, as a player looking down at that
        // block would.
        class_1838 use = new class_1838(player, class_1268.field_5808,
                new class_3965(class_243.method_24953(on), class_2350.field_11036, on, false));
        assertEquals(class_1269.field_21466, item.method_7884(use));
        assertTrue(stack.method_7960());
        class_243 at = class_243.method_24953(on);
        // Searches a box reaching 3 blocks each way from the block's centre; if nothing of that
        // class was placed, get(0) throws and the test fails here.
        return world.method_8390(placed, new class_238(at, at).method_1014(3), e -> true).get(0);
    }

    private MobileCannonEntity heldCannon() {
        MobileCannonEntity cannon = use(DannysAot.MOBILE_CANNON, new class_2338(0, 63, 0), MobileCannonEntity.class);
        // The cannon must stand on the block above the one clicked, that is on the floor at y 64.
        assertEquals(new class_2338(0, 64, 0), cannon.method_24515());
        // Taking hold is an interaction; the second test shows that it makes the player the
        // operator and lowers their walking speed.
        assertEquals(class_1269.field_21466, cannon.method_5688(player, class_1268.field_5808));
        return cannon;
    }

    private void fire(MobileCannonEntity cannon) {
        // The entity id and the FIRE action; the three float arguments are left at zero for a
        // shot.
        ClientPlayNetworking.send(new MobileCannonPayload(cannon.method_5628(), MobileCannonPayload.FIRE, 0f, 0f, 0f));
    }

    @Test
    void theOperatorFiresOnlyWithACannonBallWhichIsUsedUp() {
        MobileCannonEntity cannon = heldCannon();
        // With no cannon ball anywhere in the inventory the shot fails: no shell within 8 blocks
        // and no reload started.
        fire(cannon);
        assertTrue(world.method_8390(CartCannonShellEntity.class, cannon.method_5829().method_1014(8), e -> true).isEmpty());
        assertEquals(0, cannon.getReload());

        class_1799 balls = new class_1799(DannysAot.CANNON_BALL_ITEM, 2);
        // Two balls in inventory slot 5, not in the hand, so the cannon finds its ammo outside the
        // hand; one is spent per shot, counted on this same stack object.
        player.method_31548().method_5447(5, balls);
        fire(cannon);
        assertEquals(1, world.method_8390(CartCannonShellEntity.class, cannon.method_5829().method_1014(8), e -> true).size());
        assertEquals(1, balls.method_7947());
        // A successful shot starts the reload at its full length.
        assertEquals(MobileCannonEntity.RELOAD_TICKS, cannon.getReload());
    }

    @Test
    void anOperatorWhoGoesToAnotherWorldIsLetGoAndWalksAtFullSpeedAgain() {
        class_1324 speed = player.method_5996(class_5134.field_23719);
        // The speed before taking hold; the last assert compares against it with no tolerance, so
        // every change the cannon made must be undone.
        double full = speed.method_6194();
        MobileCannonEntity cannon = heldCannon();
        assertTrue(speed.method_6194() < full);
        // Moves the operator to a newly added nether world at 0.5, 64, 0.5; a single server tick
        // must then release the cannon.
        player.method_14251(server.standInAddWorld(class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60655("minecraft", "the_nether"))), 0.5, 64, 0.5, 0f, 0f);
        ExampleLauncher.tick(server);
        assertNull(cannon.getOperator());
        assertEquals(full, speed.method_6194());
    }

    @Test
    void aShellHittingALivingTargetHurtsItAndBlowsOutACrater() {
        // A second server player as the target, 9 blocks south of the cannon, which faces the way
        // the placing player looked.
        class_3222 target = new class_3222(server, world, new GameProfile(UUID.randomUUID(), "Target"));
        target.method_5814(0.5, 64, 9.5);
        world.method_8649(target);
        MobileCannonEntity cannon = heldCannon();
        player.method_31548().method_5447(5, new class_1799(DannysAot.CANNON_BALL_ITEM));
        fire(cannon);
        CartCannonShellEntity shell = world.method_8390(CartCannonShellEntity.class, cannon.method_5829().method_1014(8), e -> true).get(0);
        // The shell gets at most 10 ticks to hit something; the loop stops early once the shell is
        // removed.
        for (int i = 0; i < 10 && !shell.method_31481(); i++) ExampleLauncher.tick(server);
        assertTrue(shell.method_31481());
        // The assert takes 20 as the target's full health, so any damage at all shows.
        assertTrue(target.method_6032() < 20f);
        // Titan and gun griefing are on: the blast throws floor blocks out as falling blocks.
        assertFalse(world.method_8390(class_1540.class, target.method_5829().method_1014(8), e -> true).isEmpty());
    }

    @Test
    void theStationaryCannonDrivesAlongItsRail() {
        // Rail blocks on top of the floor from z 0 to z 8; the cannon is placed on the rail at z
        // 2.
        for (int z = 0; z <= 8; z++) world.method_8501(new class_2338(0, 64, z), class_2246.field_10167.method_9564());
        StationaryCannonEntity cannon = use(DannysAot.STATIONARY_CANNON, new class_2338(0, 64, 2), StationaryCannonEntity.class);
        assertEquals(class_1269.field_21466, cannon.method_5688(player, class_1268.field_5808));
        // Taking hold put the client player at the cannon; W, held on the keyboard, drives it from the next tick.
        class_310 client = class_310.method_1551();
        // Key 87 is pressed (action 1) through the client's keyboard handler and stays down until
        // the release (action 0) after the ticks.
        client.field_1774.method_1466(client.method_22683().method_4490(), 87, 0, 1, 0);
        for (int i = 0; i < 21; i++) ExampleLauncher.tick(server);
        client.field_1774.method_1466(client.method_22683().method_4490(), 87, 0, 0, 0);
        // Only 20 of the 21 ticks move the cannon, by 0.06 each: 2.5 + 20 × 0.06 = 3.7, while x
        // stays on the rail's centre line.
        assertEquals(2.5 + 20 * 0.06, cannon.method_23321(), 1e-6);
        assertEquals(0.5, cannon.method_23317(), 1e-6);
    }

    @Test
    void aSeatedGunnerHoldingTheTriggerHeatsTheirMinigunAndSeesItsHeatBar() {
        CartShifterTitanEntity cart = DannysAot.CART_SHIFTER_TITAN.method_5883(world);
        cart.method_5808(0.5, 64, 4.5, 0f, 0f);
        world.method_8649(cart);
        // The minigun attachment is spawned at the cart's position; then the cart is told to use
        // its minigun ability.
        world.method_8649(CartAttachmentEntity.create(world, CartAttachmentEntity.Kind.MINIGUN, cart.method_19538(), 0f));
        cart.useAttachmentAbility(CartAttachmentEntity.Kind.MINIGUN);
        // Nothing in the tree seats riders: a pilot, then the player takes the first gun seat.
        class_1297 pilot = new GunsTest.Target(GunsTest.TARGET, world);
        world.method_8649(pilot);
        // The pilot mounts with force, which skips the passenger check. The player mounts without
        // force, so the assert needs the cart to accept a second rider.
        pilot.method_5873(cart, true);
        assertTrue(player.method_5804(cart));
        for (int i = 0; i < 20; i++) ExampleLauncher.tick(server);
        // With the trigger held, 20 more ticks must raise the first gun's heat above zero.
        ClientPlayNetworking.send(new CartMinigunTriggerPayload(true));
        for (int i = 0; i < 20; i++) ExampleLauncher.tick(server);
        assertTrue(cart.minigun().heat(0) > 0f);

        List<Integer> fills = new ArrayList<>();
        // A draw context that records the width of each fill instead of drawing it; every
        // registered HUD callback runs once, with null as the second argument.
        HudRenderCallback.EVENT.invoker().onHudRender(new class_332(class_310.method_1551()) {
            @Override
            public void method_25294(int x1, int y1, int x2, int y2, int color) {
                // Records x2 - x1. The assert below expects exactly two widths: the 32-wide frame,
                // then a bar of 30 × heat rounded (heat 0.25 gives 7.5, which rounds to 8).
                fills.add(x2 - x1);
            }
        }, null);
        // The frame, then the bar filled to the heat.
        assertEquals(List.of(32, Math.round(30 * cart.minigun().heat(0))), fills);
    }

    @Test
    void aPlacedCargoAttachmentOpensAndWhenPunchedSpillsItsCargoAndDropsItsItem() {
        // Placed on the floor at z 4; the item alone decides the kind of attachment.
        CartAttachmentEntity cargo = use(DannysAot.CART_CARGO_ITEM, new class_2338(0, 63, 4), CartAttachmentEntity.class);
        assertEquals(CartAttachmentEntity.Kind.CARGO, cargo.getKind());
        cargo.method_5688(player, class_1268.field_5808);
        // Interacting with the cargo must leave the player with a screen handler open.
        assertNotNull(player.field_7512);
        cargo.getCargo().method_5447(0, new class_1799(DannysAot.CANNON_BALL_ITEM, 3));
        // One point of player-attack damage must break the attachment while its first slot holds 3
        // cannon balls.
        assertTrue(cargo.method_5643(world.method_48963().method_48802(player), 1f));
        assertTrue(cargo.method_31481());
        // Item entities within 2 blocks of where the attachment stood; both its own item and its
        // cargo must be among them.
        var drops = world.method_8390(class_1542.class, cargo.method_5829().method_1014(2), e -> true).stream()
                .map(e -> e.method_6983().method_7909()).toList();
        assertTrue(drops.contains(DannysAot.CART_CARGO_ITEM));
        assertTrue(drops.contains(DannysAot.CANNON_BALL_ITEM));
    }
}
