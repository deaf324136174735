/*
 * The Iris API instance and its two query methods are looked up once, when the class loads; ask
 * then invokes whichever is requested and takes only a Boolean true as yes.
 */
package daot;

import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Iris, reached through its API by reflection; every answer is false when Iris is absent or the call fails. */
@Environment(EnvType.CLIENT)
public final class IrisCompat {
    private static final Object API;
    private static final Method SHADER_PACK_IN_USE;
    private static final Method SHADOW_PASS;

    static {
        Object api = null;
        Method pack = null, shadow = null;
        try {
            Class<?> type = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            api = type.getMethod("getInstance").invoke(null);
            pack = type.getMethod("isShaderPackInUse");
            shadow = type.getMethod("isRenderingShadowPass");
        } catch (ReflectiveOperationException | LinkageError absent) {
            // Any lookup failure nulls the API, so ask answers false even if some methods were
            // already found.
            api = null;
        }
        API = api;
        SHADER_PACK_IN_USE = pack;
        SHADOW_PASS = shadow;
    }

    private IrisCompat() {}

    public static boolean isShaderPackInUse() {
        return ask(SHADER_PACK_IN_USE);
    }

    public static boolean isRenderingShadowPass() {
        return ask(SHADOW_PASS);
    }

    private static boolean ask(Method method) {
        if (API == null || method == null) return false;
        try {
            // Boolean.TRUE.equals also turns a null or non-Boolean result into false.
            return Boolean.TRUE.equals(method.invoke(API));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
