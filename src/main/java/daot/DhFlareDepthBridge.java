package daot;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;
import com.seibel.distanthorizons.api.objects.DhApiResult;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Matrix4f;

/**
 * The link between {@link DhFlareDepth} and Distant Horizons' API: DH's frame callback (to
 * {@link DhFlareDepth#onDhFrame}) and DH's depth texture. Loaded only once DH is known to be
 * present, so DH's API classes are never touched without it.
 */
@Environment(EnvType.CLIENT)
final class DhFlareDepthBridge {
    /**
     * Static-only holder; never instantiated.
     */
    private DhFlareDepthBridge() {}

    static void register() {
        DhApi.events.bind(DhApiBeforeRenderEvent.class, new DhApiBeforeRenderEvent() {
            @Override
            public void beforeRender(DhApiCancelableEventParam<DhApiRenderParam> input) {
                // DH hands its matrix in row-major order; JOML reads column-major.
                Matrix4f projection = new Matrix4f().set(input.value.dhProjectionMatrix.getValuesAsArray()).transpose();
                // Called before each DH render, with the projection already turned into JOML's
                // layout.
                DhFlareDepth.onDhFrame(projection, input.value.nearClipPlane);
            }
        });
    }

    /** DH's depth texture id; 0 means none (not made yet). */
    static int depthTextureId() {
        DhApiResult<Integer> result = DhApi.Delayed.renderProxy.getDhDepthTextureId();
        // A failed result, such as before DH has made its texture, reads as 0, which callers take
        // as no texture.
        return result.success ? result.payload : 0;
    }
}
