// Stand-in for Minecraft's MinecraftServer: one overworld, its players and saved data; a tick fires Fabric's tick events.
package net.minecraft.server;

import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1928;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_26 states = new class_26();
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 players = new class_3324();
    private final class_1928 gameRules = new class_1928();
    private int ticks;

    public class_3218 method_30002() {
        return overworld;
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
        overworld.method_18765(shouldKeepTicking);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(overworld);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** The saved data, kept with the main world. */
    public class_26 standInStates() {
        return states;
    }
}
