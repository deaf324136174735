// Stand-in for Minecraft's ParticleManager (class_702): factories by particle type, and the live particles queued by sheet.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

public class class_702 {
    private final Map<class_3999, Queue<class_703>> field_3830 = new IdentityHashMap<>();
    private final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
    protected class_638 field_3834;

    public class_702(class_638 world) {
        this.field_3834 = world;
    }

    public void method_3045(class_638 world) {
        this.field_3834 = world;
        field_3830.clear();
    }

    public class_638 standInWorld() {
        return field_3834;
    }

    public <T extends class_2394> void method_3043(class_2396<T> type, class_707<T> factory) {
        factories.put(type, factory);
    }

    /** Creates the particle with the type's registered factory and queues it; null without a factory or world. */
    @SuppressWarnings("unchecked")
    public class_703 method_3056(class_2394 parameters, double x, double y, double z,
                                 double velocityX, double velocityY, double velocityZ) {
        class_707<class_2394> factory = (class_707<class_2394>) factories.get(parameters.method_10295());
        if (factory == null || field_3834 == null) {
            return null;
        }
        class_703 particle = factory.method_3090(parameters, field_3834, x, y, z, velocityX, velocityY, velocityZ);
        if (particle != null) {
            method_3058(particle);
        }
        return particle;
    }

    public void method_3058(class_703 particle) {
        // The particle goes into its sheet's queue at once and without limit, unlike Minecraft,
        // which holds new particles until the next tick and keeps at most 16384 per sheet.
        field_3830.computeIfAbsent(particle.method_18122(), sheet -> new ArrayDeque<>()).add(particle);
    }

    /** Ticks every particle and drops the dead ones. */
    public void method_3057() {
        for (Queue<class_703> queue : field_3830.values()) {
            for (Iterator<class_703> it = queue.iterator(); it.hasNext(); ) {
                class_703 particle = it.next();
                particle.method_3070();
                if (!particle.method_3086()) {
                    it.remove();
                }
            }
        }
    }
}
