package daot.mixin;

import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Sets the ticks a player has floated, which the flying check counts; it has no public setter. */
@Mixin(class_3244.class)
public interface ServerGamePacketListenerAccessor {
    /**
     * Writes the field directly, so no other logic runs on the write.
     */
    @Accessor("field_14138")
    void daot$setAboveGroundTickCount(int ticks);
}
