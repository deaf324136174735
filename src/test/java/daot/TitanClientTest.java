/*
 * Client-side checks of titan effects, each run on a freshly started server with one joined player
 * and advanced by ExampleLauncher ticks. Payloads sent with ServerPlayNetworking drive
 * TitanReachClient and the camera, whose state is read back after ticks. Entities made by the
 * titan helper are drawn once through render so their body shape and ragdoll exist before the
 * checks that need them.
 */
package daot;

import static org.junit.jupiter.api.Assertions.*;

import daot.network.TitanFallShakePayload;
import daot.network.TitanReachSyncPayload;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.ExampleLauncher;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TitanClientTest {
    private MinecraftServer server;
    private class_3222 player;
    private class_638 world;
    private class_746 local;

    @BeforeEach
    void join() {
        server = ExampleLauncher.startServer();
        player = ExampleLauncher.join(server, "Watcher");
        world = class_310.method_1551().field_1687;
        local = class_310.method_1551().field_1724;
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) ExampleLauncher.tick(server);
    }

    /**
     * Every field but the id and the left-hand weight is fixed, so the two syncs in the easing
     * test differ only in leftWeight.
     */
    private static TitanReachSyncPayload reach(int id, float leftWeight) {
        return new TitanReachSyncPayload(id, (byte) 1, 0f, leftWeight, 0f, null, null, -1, 0f, 0f, 0f, 0f, 0f, 0f);
    }

    @Test
    void reachSyncEasesTheSampledPoseTowardIt() {
        ServerPlayNetworking.send(player, reach(9001, 0f));
        ServerPlayNetworking.send(player, reach(9001, 1f));
        assertNull(TitanReachClient.sample(9001, 1f), "the first sync seeds the resting pose");
        ticks(1);
        // The asserted values match closing 55% of the remaining gap each tick: 0 + 0.55 × (1 − 0)
        // = 0.55, then 0.55 + 0.55 × (1 − 0.55) = 0.7975.
        assertEquals(0.55f, TitanReachClient.sample(9001, 1f).leftWeight(), 1e-4f);
        ticks(1);
        assertEquals(0.7975f, TitanReachClient.sample(9001, 1f).leftWeight(), 1e-4f);
    }

    /** How far the camera's yaw, set up in the last frame, is off the player's. */
    private float shake() {
        return class_310.method_1551().field_1773.method_19418().method_19330() - local.method_36454();
    }

    @Test
    void aFallShakesTheCameraWithin90BlocksForTheQuakesLength() {
        ticks(50);
        // 95 blocks is past the 90 blocks in the test's name, so a tick later the yaw offset must
        // still be exactly zero.
        ServerPlayNetworking.send(player, new TitanFallShakePayload(95, 0, 0, 3f));
        ticks(1);
        assertEquals(0f, shake());
        // At 30 blocks 0.44 of the fall is felt: a stomp of 8 ticks and a quake of 31.
        ServerPlayNetworking.send(player, new TitanFallShakePayload(30, 0, 0, 1f));
        // After 30 ticks the 31-tick quake is still running, and the single tick after that ends
        // it.
        ticks(30);
        assertNotEquals(0f, shake());
        ticks(1);
        assertEquals(0f, shake());
    }

    private SadTitanEntity titan(double x, double z) {
        SadTitanEntity titan = new SadTitanEntity(DannysAot.SAD_TITAN, world);
        titan.method_5808(x, 64, z, 0f, 0f);
        world.method_8649(titan);
        return titan;
    }

    private static void render(class_1297 entity) {
        class_310.method_1551().method_1561().method_3953(entity)
                .method_3936(entity, 0f, 1f, new class_4587(), new class_4597.class_4598(), 0xF000F0);
    }

    @Test
    void aPlayersSeveredHeadIsDrawnWithItsSkin() {
        SeveredHeadEntity head = SeveredHeadEntity.of(local, local.method_33571(), class_243.field_1353, 1f, null);
        world.method_8649(head);
        List<class_1921> layers = new ArrayList<>();
        // The anonymous buffer source records every layer asked for, in order, before handing out
        // the usual buffer, so the assert sees exactly which layers the head's renderer used.
        class_310.method_1551().method_1561().method_3953(head).method_3936(head, 0f, 1f, new class_4587(), new class_4597.class_4598() {
            @Override
            public class_4588 getBuffer(class_1921 layer) {
                layers.add(layer);
                return super.getBuffer(layer);
            }
        }, 0xF000F0);
        // Exactly one layer is allowed, built by class_1921.method_23578 from the local player's
        // own skin texture.
        assertEquals(List.of(class_1921.method_23578(local.method_52814().comp_1626())), layers);
    }

    @Test
    void playerStandingOnATitanIsCarriedWithIt() {
        SadTitanEntity titan = titan(0.5, 0.5);
        // Rendering comes first because the next assert needs TitanBodyShape to hold a shape for
        // this titan.
        render(titan);
        assertTrue(TitanBodyShape.has(titan));
        // Head top at 72 pixels, 4.5 blocks over the titan's feet.
        local.method_5808(0.5, 68.6, 0.5, 0f, 0f);
        // The player starts 0.1 above the head top (64 + 4.5 = 68.5) moving down 0.2; ending the
        // tick at 68.5 rather than lower shows it came to rest on the head.
        local.method_18800(0, -0.2, 0);
        ticks(1);
        assertEquals(68.5, local.method_23318(), 0.01);
        titan.method_5814(1.5, 64, 0.5);
        ticks(1);
        assertEquals(1.5, local.method_23317(), 0.01);
        assertEquals(68.5, local.method_23318(), 0.01);
    }

    private static double trunkX(TitanRagdoll rag) {
        double x = 0;
        // Adds each point from HIP_L through NECK divided by 6, which is their mean x when that
        // range holds six points.
        for (int p = TitanRagdollSim.HIP_L; p <= TitanRagdollSim.NECK; p++) x += rag.sim().point(p, 1f).x / 6;
        return x;
    }

    @Test
    void aRagdollGoesOnAtTheFallenTitansSpeed() {
        SadTitanEntity titan = titan(0.5, 0.5);
        // field_6014 is set 0.01 below the titan's x of 0.5, and the ragdoll made at the next
        // render is expected to carry on at that 0.01 per tick, within 0.002.
        titan.field_6014 = 0.49;
        titan.method_6033(0f);
        render(titan);
        TitanRagdoll rag = TitanRagdoll.get(titan.method_5628());
        double before = trunkX(rag);
        ticks(1);
        assertEquals(0.01, trunkX(rag) - before, 0.002);
    }

    @Test
    void ragdollSettlesAFallenTitanOnTheGround() {
        // A 17 by 17 stone floor at y 63, so its top face lies at y 64 under the titan's feet.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) world.method_8501(new class_2338(x, 63, z), class_2246.field_10340.method_9564());
        }
        SadTitanEntity titan = titan(0.5, 0.5);
        titan.method_6033(0f);
        render(titan);
        TitanRagdoll rag = TitanRagdoll.get(titan.method_5628());
        assertNotNull(rag);
        // Up to 400 ticks, each followed by a render, stopping once the simulation sleeps; the
        // assert below fails if it never does.
        for (int i = 0; i < 400 && !rag.sim().isAsleep(); i++) {
            ticks(1);
            render(titan);
        }
        assertTrue(rag.sim().isAsleep());
        double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
        for (int p = 0; p < TitanRagdollSim.COUNT; p++) {
            if (!rag.sim().isActive(p)) continue;
            low = Math.min(low, rag.sim().point(p, 1f).y);
            high = Math.max(high, rag.sim().point(p, 1f).y);
        }
        // Down on the stone (top at 64), none of it standing up any more.
        assertTrue(low >= 64 && low < 64.5, "lowest " + low);
        assertTrue(high < 65.5, "highest " + high);
    }
}
