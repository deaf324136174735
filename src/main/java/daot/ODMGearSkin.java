package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * Which ODM-gear look a player wears; the {@link DannysAot#ODM_GEAR_SKIN} component on the
 * gear stack picks it. {@code "HYPER"} selects the hyper model and texture, anything else the
 * base ones.
 */
public final class ODMGearSkin {
    /** The base model. */
    public static final class_2960 BASE_MODEL = class_2960.method_60655((String)"dannys-aot", (String)"geo/odmgear.geo.json");
    /** The base texture. */
    public static final class_2960 BASE_TEXTURE = class_2960.method_60655((String)"dannys-aot", (String)"textures/armor/odmgear.png");
    /** The hyper model and texture. */
    public static final class_2960 HYPER_MODEL = class_2960.method_60655((String)"dannys-aot", (String)"geo/hyper_odm.geo.json");
    public static final class_2960 HYPER_TEXTURE = class_2960.method_60655((String)"dannys-aot", (String)"textures/armor/hyperodm.png");

    private ODMGearSkin() {
    }

    /**
     * True only when the stack's skin is {@code HYPER} and the entity's UUID is in
     * {@link DannysAot#HYPER_AUTHORIZED_UUIDS}. The skin component alone is not trusted, so a
     * stack tagged {@code HYPER} still shows the base look on unauthorized players.
     * <p>
     * Returns false for a null entity.
     */
    public static boolean useHyper(class_1297 entity, class_1799 gear) {
        // The skin component alone is not enough: the wearer's UUID must also be authorised. The
        // gear stack must be non-null.
        return entity != null && "HYPER".equals(gear.method_57824(DannysAot.ODM_GEAR_SKIN)) && DannysAot.HYPER_AUTHORIZED_UUIDS.contains(entity.method_5667());
    }

    /** The model id for the chosen skin. */
    public static class_2960 model(boolean hyper) {
        // Model and texture share one flag so they cannot mismatch.
        return hyper ? HYPER_MODEL : BASE_MODEL;
    }

    /** The texture id for the chosen skin. Pairs 1:1 with {@link #model}. */
    public static class_2960 texture(boolean hyper) {
        return hyper ? HYPER_TEXTURE : BASE_TEXTURE;
    }
}
