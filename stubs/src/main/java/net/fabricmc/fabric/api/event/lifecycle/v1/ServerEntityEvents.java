// Stand-in for Fabric API's ServerEntityEvents: the unload event, fired when an entity leaves a server world.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
    public static final Event<Unload> ENTITY_UNLOAD = new Event<>(l -> (e, w) -> l.forEach(x -> x.onUnload(e, w)));

    public interface Unload { void onUnload(class_1297 entity, class_3218 world); }
}
