package daot.compat.sophisticatedbackpacks;

import daot.DannysAot;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;

/**
 * Registers a Curios client renderer for {@link DmnkBackpack} via SB's own {@code BackpackCurioRenderer},
 * looked up by reflection.
 *
 * Must be called after {@link DmnkBackpack#register()}; does nothing if the backpack item isn't registered
 * or if Curios / the SB renderer class is absent.
 */
@Environment(EnvType.CLIENT)
public final class DmnkBackpackCurios {

    private static final String RENDERER_REGISTRY_CLASS =
            "top.theillusivec4.curios.api.client.CuriosRendererRegistry";
    private static final String BACKPACK_CURIO_RENDERER_CLASS =
            "net.p3pp3rf1y.sophisticatedbackpacks.compat.curios.BackpackCurioRenderer";

    private DmnkBackpackCurios() {}

    /**
     * Both lookups must succeed before anything is registered; a missing class or no-arg
     * constructor only logs at info level.
     */
    public static void registerRenderer() {
        class_1792 backpack = DmnkBackpack.item();
        // A null item means register() returned early or failed, so there is nothing to attach a
        // renderer to.
        if (backpack == null) return; // DmnkBackpack.register() didn't register anything to attach to.

        Class<?> registryClass;
        Constructor<?> rendererCtor;
        try {
            registryClass = Class.forName(RENDERER_REGISTRY_CLASS);
            rendererCtor  = Class.forName(BACKPACK_CURIO_RENDERER_CLASS).getConstructor();
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            DannysAot.LOGGER.info("[dmnk] Curios renderer not registered for {} \u2014 {}", DmnkBackpack.ID, e.toString());
            return;
        }

        try {
            // Expects a static register(Item, Supplier); the null receiver in invoke relies on it
            // being static.
            Method register = registryClass.getMethod("register", class_1792.class, Supplier.class);
            // The renderer is built lazily each time the supplier is called, so constructor
            // failures surface there as IllegalStateException rather than here.
            Supplier<Object> renderer = () -> {
                try {
                    return rendererCtor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(
                            "Could not construct SB's BackpackCurioRenderer for " + DmnkBackpack.ID, e);
                }
            };
            register.invoke(null, backpack, renderer);
            DannysAot.LOGGER.info("[dmnk] Registered Curios renderer for {}", DmnkBackpack.ID);
        } catch (ReflectiveOperationException | RuntimeException e) {
            DannysAot.LOGGER.error("[dmnk] Failed to register Curios renderer for {}", DmnkBackpack.ID, e);
        }
    }
}
