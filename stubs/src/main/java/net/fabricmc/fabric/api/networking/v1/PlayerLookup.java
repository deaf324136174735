// Stand-in for Fabric API's PlayerLookup: the server players that would see an entity or a block position.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    /** The players in the entity's server world, other than the entity itself. */
    public static Collection<class_3222> tracking(class_1297 entity) {
        if (!(entity.method_37908() instanceof class_3218 world)) {
            throw new IllegalArgumentException("Only supported on server worlds!");
        }
        List<class_3222> players = world.method_18456();
        return players.stream().filter(p -> p != entity).toList();
    }

    /** The players in the world: the stand-in has no chunk tracking, so every player in it sees every block. */
    public static Collection<class_3222> tracking(class_3218 world, class_2338 pos) {
        return List.copyOf(world.method_18456());
    }
}
