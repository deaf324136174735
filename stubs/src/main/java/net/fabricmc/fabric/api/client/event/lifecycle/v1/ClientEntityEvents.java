// Stand-in for Fabric API's ClientEntityEvents: the unload event, fired when an entity leaves a client world.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_638;

public final class ClientEntityEvents {
    public static final Event<Unload> ENTITY_UNLOAD = new Event<>(l -> (e, w) -> l.forEach(x -> x.onUnload(e, w)));

    public interface Unload { void onUnload(class_1297 entity, class_638 world); }
}
