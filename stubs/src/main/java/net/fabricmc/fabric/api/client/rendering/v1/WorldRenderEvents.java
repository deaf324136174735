// Stand-in for Fabric API's WorldRenderEvents: the two world-render events the mod listens to.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<DebugRender> BEFORE_DEBUG_RENDER = new Event<>(l -> c -> l.forEach(x -> x.beforeDebugRender(c)));
    public static final Event<Last> LAST = new Event<>(l -> c -> l.forEach(x -> x.onLast(c)));

    private WorldRenderEvents() {
    }

    public interface DebugRender { void beforeDebugRender(WorldRenderContext context); }
    public interface Last { void onLast(WorldRenderContext context); }
}
