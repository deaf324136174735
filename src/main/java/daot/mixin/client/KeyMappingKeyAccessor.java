package daot.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the key currently bound to a key mapping.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_304.class)
public interface KeyMappingKeyAccessor {
    /**
     * The mapping's bound-key field is private, and this accessor reads it directly. It only reads
     * the key and never rebinds it.
     */
    @Accessor("field_1655")
    class_3675.class_306 dannysaot$getBoundKey();
}
