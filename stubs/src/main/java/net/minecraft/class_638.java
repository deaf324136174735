// Stand-in for Minecraft's ClientWorld (class_638): the client's world and its entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    /** The players among the world's entities. */
    @Override
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_742 player) {
                players.add(player);
            }
        }
        return players;
    }

    public Iterable<class_1297> method_18112() {
        return List.copyOf(entities);
    }
}
