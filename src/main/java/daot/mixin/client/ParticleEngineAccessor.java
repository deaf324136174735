/*
 * Gives client code the particle manager's live particles as a map from render sheet to that
 * sheet's queue.
 */
package daot.mixin.client;

import java.util.Map;
import java.util.Queue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3999;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the particle manager's live particles, queued by sheet. */
@Environment(EnvType.CLIENT)
@Mixin(class_702.class)
public interface ParticleEngineAccessor {
    /**
     * Walking every queue reaches every particle currently alive.
     */
    @Accessor("field_3830")
    Map<class_3999, Queue<class_703>> getParticles();
}
