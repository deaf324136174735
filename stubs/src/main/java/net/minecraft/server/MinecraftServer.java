// Stand-in for Minecraft's MinecraftServer: the overworld (and any world the launcher adds), its players and saved data; a tick fires Fabric's tick events.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final class_26 states = new class_26();
    private final class_3218 overworld = new class_3218(this);
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>(Map.of(overworld.method_27983(), overworld));
    private final class_3324 players = new class_3324();
    private final class_1928 gameRules = new class_1928();
    private int ticks;

    public class_3218 method_30002() {
        return overworld;
    }

    /** Adds a world of the given dimension, as loading a datapack dimension would. */
    public class_3218 standInAddWorld(class_5321<class_1937> key) {
        return worlds.computeIfAbsent(key, k -> new class_3218(this, k));
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public class_3324 method_3760() {
        return players;
    }

    public int method_3780() {
        return ticks;
    }

    /** Runs the task now: the stand-in has one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ticks++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 world : worlds.values()) {
            world.method_18765(shouldKeepTicking);
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stops the server: its worlds unload their entities. */
    public void standInStop() {
        worlds.values().forEach(class_3218::standInUnloadAll);
    }

    /** The saved data, kept with the main world. */
    public class_26 standInStates() {
        return states;
    }
}
