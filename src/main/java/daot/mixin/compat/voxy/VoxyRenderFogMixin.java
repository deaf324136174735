package daot.mixin.compat.voxy;

import daot.MapFogState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skip Voxy's LOD terrain and translucent passes while foggy, so distant terrain
 * isn't drawn. LOD resumes once the fog clears.
 *
 * Targets Voxy's {@code MDICSectionRenderer} through {@link Pseudo}, so the mixin
 * is harmless when Voxy is absent.
 */
@Environment(EnvType.CLIENT)
@Pseudo
@Mixin(targets = "me/cortex/voxy/client/core/rendering/section/backend/mdic/MDICSectionRenderer", remap = false)
public abstract class VoxyRenderFogMixin {

    /**
     * One injector covers both passes; each is cancelled at its head so neither draws any LOD
     * geometry.
     */
    @Inject(method = {"renderTerrain", "renderTranslucent"}, at = @At("HEAD"), cancellable = true)
    private void daot$noLodsInFog(CallbackInfo ci) {
        // Only the draw is skipped while foggy, so LOD rendering resumes on the first frame after
        // the fog clears.
        if (MapFogState.isFogged()) ci.cancel();
    }
}
