package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/** Draws nothing of a nape or eye hitbox of its own: no model, the texture named invisible. */
@Environment(EnvType.CLIENT)
public class TitanHitboxRenderer<T extends class_1297> extends class_897<T> {
    /**
     * Returned for every entity; this renderer adds no model of its own to draw with it.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/entity/invisible.png");

    public TitanHitboxRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(T entity) {
        return TEXTURE;
    }
}
