// Stand-in for Fabric Loader's launch: reads fabric.mod.json, runs the preLaunch, main and client entrypoints, then runs a stand-in server.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.StandInNetwork;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class ExampleLauncher {
    private static JsonObject metadata;
    private static MinecraftServer running;

    private ExampleLauncher() {
    }

    /** Usage: ExampleLauncher [ticks]. */
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        MinecraftServer server = startServer();
        join(server, "Player");
        for (int i = 0; i < ticks; i++) {
            tick(server);
        }
        System.out.println("Mod: " + metadata.get("id").getAsString() + " " + metadata.get("version").getAsString());
        System.out.println("Ticked the server " + server.method_3780() + " times");
        System.out.println("Payloads server->client: " + StandInNetwork.S2C.keySet().stream().map(t -> t.comp_2242().toString()).toList());
        System.out.println("Payloads client->server: " + StandInNetwork.C2S.keySet().stream().map(t -> t.comp_2242().toString()).toList());
        System.out.println("Key mappings: " + KeyBindingHelper.REGISTERED.stream().map(class_304::method_1431).toList());
        String mod = metadata.get("id").getAsString();
        for (var registry : java.util.List.<net.minecraft.class_2378<?>>of(net.minecraft.class_7923.field_41178, net.minecraft.class_7923.field_41175,
                net.minecraft.class_7923.field_41177, net.minecraft.class_7923.field_41181, net.minecraft.class_7923.field_49658,
                net.minecraft.class_7923.field_41180, net.minecraft.class_7923.field_41172, net.minecraft.class_7923.field_41189)) {
            System.out.println(registry.method_30517().method_29177().method_12832() + ": " + registry.method_10235().stream()
                    .filter(id -> id.method_12836().equals(mod)).map(id -> id.method_12832()).sorted().toList());
        }
    }

    /** Loads the mod once (its entrypoints in loader order) and starts a new server with one world, stopping the last one. */
    public static synchronized MinecraftServer startServer() {
        if (metadata == null) {
            metadata = readMetadata();
            net.fabricmc.loader.api.FabricLoader.StandInLoader.MODS.add(metadata.get("id").getAsString());
            for (String side : new String[] {"preLaunch", "main", "client"}) {
                JsonElement list = metadata.getAsJsonObject("entrypoints").get(side);
                for (JsonElement e : list == null ? new com.google.gson.JsonArray() : list.getAsJsonArray()) {
                    // Each entrypoint value is taken as a class name and built with its
                    // no-argument constructor, and any adapter key is ignored, while Fabric
                    // Loader's default adapter also accepts Class::field and Class::method values.
                    Object entrypoint = instantiate(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
                    System.out.println("Entrypoint " + side + ": " + entrypoint.getClass().getName());
                    switch (side) {
                        case "preLaunch" -> ((PreLaunchEntrypoint) entrypoint).onPreLaunch();
                        case "main" -> ((ModInitializer) entrypoint).onInitialize();
                        default -> ((ClientModInitializer) entrypoint).onInitializeClient();
                    }
                }
            }
            // The game loads its options after the mods registered their keys, rebuilding the key map.
            class_304.method_1426();
        }
        StandInNetwork.connected = null;
        if (running != null) {
            running.standInStop();
        }
        running = new MinecraftServer();
        return running;
    }

    /** Puts a player in the server's world and connects the stand-in client as that player (the local player is its client instance). */
    public static class_3222 join(MinecraftServer server, String name) {
        class_3218 world = server.method_30002();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(server, world, profile);
        world.method_8649(player);
        server.method_3760().method_14571().add(player);
        class_310 client = class_310.method_1551();
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, new class_634(player), profile);
        client.field_1724.method_5838(player.method_5628());
        client.field_1724.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
        client.field_1687.method_8649(client.field_1724);
        StandInNetwork.connected = player;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new net.fabricmc.fabric.api.networking.v1.PacketSender() { }, server);
        return player;
    }

    /**
     * The player's disconnect: the server's DISCONNECT, then, when the stand-in client is that player, the client's
     * DISCONNECT and the client holds no world, local player or connection; then the player leaves the server.
     */
    public static void leave(MinecraftServer server, class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        class_310 client = class_310.method_1551();
        if (StandInNetwork.connected == player) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
            client.field_1687 = null;
            client.field_1724 = null;
            StandInNetwork.connected = null;
        }
        server.method_3760().method_14571().remove(player);
        player.method_5650(class_1297.class_5529.field_27001);
    }

    /** One server tick, then one client tick and a frame (the mouse turns the player before the camera is set up). */
    public static void tick(MinecraftServer server) {
        // The server tick and the client tick run one after the other on the calling thread, while
        // the game runs its integrated server on a thread of its own.
        server.method_3748(() -> true);
        class_310 client = class_310.method_1551();
        client.method_1574();
        client.field_1729.method_1606(0.05);
        client.field_1773.method_3192(client.method_60646(), true);
    }

    private static JsonObject readMetadata() {
        try (InputStream in = ExampleLauncher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("No fabric.mod.json on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
