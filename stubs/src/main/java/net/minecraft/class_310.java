// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its window, keyboard, player, world, screen, options and renderers; a tick fires Fabric's client tick events.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    public static final boolean field_1703 = System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_702 field_1713 = new class_702(null);
    public final class_757 field_1773 = new class_757();
    public final class_312 field_1729 = new class_312();
    private final class_1144 soundManager = new class_1144();
    private final class_3300 resourceManager = class_3300.STAND_IN_CLASS_PATH;
    private final class_4599 bufferBuilders = new class_4599();
    private final class_1060 textureManager = new class_1060();
    private final class_918 itemRenderer = new class_918();
    private final class_898 entityRenderDispatcher = new class_898(itemRenderer);
    private final class_9779.class_9781 renderTickCounter = new class_9779.class_9781();
    private final class_1041 window = new class_1041();
    public final class_309 field_1774 = new class_309(this);
    private boolean paused;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Opens the screen at the window's scaled size; null closes the current one. */
    public void method_1507(class_437 screen) {
        // The old screen is not told it is removed, and null never opens a title or death screen,
        // unlike the game's.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /** Runs the task now: the stand-in has one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public boolean method_1493() {
        return paused;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** The player's connection, as the game's: none without a player. */
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_9779 method_60646() {
        return renderTickCounter;
    }

    /** The connection's entity tracking first (the game handles packets before its tick), then the tick. */
    public void method_1574() {
        if (method_1562() != null && field_1687 != null) {
            method_1562().standInTrack(this);
        }
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        if (field_1687 != null) {
            if (field_1713.standInWorld() != field_1687) {
                field_1713.method_3045(field_1687);
            }
            field_1687.tickEntities();
            field_1713.method_3057();
        }
        soundManager.standInTick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
