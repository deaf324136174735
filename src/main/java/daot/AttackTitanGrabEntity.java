package daot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

/** The Attack Titan's grab anchor. */
public class AttackTitanGrabEntity extends ShifterGrabEntity {
    public AttackTitanGrabEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    /** The client's grab anchor of each Attack Titan, by the titan's id; nothing in the tree ties an anchor to its titan yet. */
    private static final Map<Integer, AttackTitanGrabEntity> clientInstances = new ConcurrentHashMap<>();

    /**
     * Null for any titan id without an entry in the map.
     */
    public static AttackTitanGrabEntity getClientInstance(int titanEntityId) {
        return clientInstances.get(titanEntityId);
    }
}
