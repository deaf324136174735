/*
 * Tracks, on the client, which eye hitbox entity currently belongs to each Attack Titan, keyed by
 * the titan's entity id, so other client code can look it up with getClientInstance. Each client
 * tick puts this hitbox back under its parent's id, and its removal on the client takes it out of
 * the map.
 */
package daot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

/** The eye hitbox of a AttackTitan. */
public class AttackTitanEyeEntity extends TitanHitboxEntity<AttackTitanEntity> {
    public AttackTitanEyeEntity(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level, AttackTitanEntity.class, true);
    }

    /** The client's hitbox of each Attack Titan, by the titan's id. */
    private static final Map<Integer, AttackTitanEyeEntity> clientInstances = new ConcurrentHashMap<>();

    public static AttackTitanEyeEntity getClientInstance(int parentEntityId) {
        return clientInstances.get(parentEntityId);
    }

    @Override
    protected void onClientTick(AttackTitanEntity parent) {
        // Entries whose world differs from this hitbox's are dropped first, so after a change of
        // world no hitbox from the old level stays reachable.
        clientInstances.values().removeIf(eye -> eye.method_37908() != this.method_37908());
        clientInstances.put(parent.method_5628(), this);
    }

    @Override
    public void method_31745(class_1297.class_5529 reason) {
        super.method_31745(reason);
        if (this.method_37908().method_8608()) {
            clientInstances.values().remove(this);
        }
    }
}
